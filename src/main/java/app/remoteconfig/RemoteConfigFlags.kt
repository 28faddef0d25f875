package app.remoteconfig

/**
 * Keys of remote configuration's flags.
 */
object RemoteConfigFlags {

  /**
   * Returns the list of all feature flags.
   */
  fun getFeatureFlags(): List<String> {
    // Delegates to RemoteConfig.defaultKeys, so new flags are added there.
    return RemoteConfig.defaultKeys()
  }

}
