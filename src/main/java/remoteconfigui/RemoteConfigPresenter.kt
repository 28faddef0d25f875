package remoteconfigui

import app.remoteconfig.RemoteConfigFlags
import app.remoteconfig.SharedRemoteConfig

/**
 * Reads and overrides the values of the editable dev-mode config for the RemoteConfigWidget.
 */
class RemoteConfigPresenter(private val config: SharedRemoteConfig) {

    /**
     * One flag as the widget shows it: its key and the value the config holds now.
     */
    data class Flag(val key: String, val enabled: Boolean)

    fun isDevModeEnabled(): Boolean = config.isDevModeEnabled()

    fun setDevModeEnabled(enabled: Boolean) = config.setDevModeEnabled(enabled)

    /**
     * Every feature flag, in RemoteConfigFlags' order, with its current value.
     */
    fun getFlags(): List<Flag> =
        RemoteConfigFlags.getFeatureFlags().map { Flag(it, config.getBoolean(it)) }

    /**
     * The override is kept in the dev config's preferences until it is changed again.
     */
    fun setFlag(key: String, enabled: Boolean) = config.setBoolean(key, enabled)
}
