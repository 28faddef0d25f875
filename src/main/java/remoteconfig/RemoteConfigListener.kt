package remoteconfig

/**
 * Told when Airship's remote config brings new URLs.
 */
interface RemoteConfigListener {
    fun onRemoteConfigUpdated(remoteConfig: RemoteUrlConfig)
}
