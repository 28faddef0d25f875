/*
 * Returns the SharedRemoteConfig only when its dev mode is enabled. Otherwise it returns a
 * NullProvider in its place.
 */
package providers

import android.content.Context
import app.remoteconfig.NullProvider
import app.remoteconfig.RemoteConfig
import app.remoteconfig.SharedRemoteConfig

object ProviderFactory {

    fun createProvider(context: Context): RemoteConfig {
        val provider = SharedRemoteConfig(context)
        if (provider.isDevModeEnabled()) {
            return provider
        } else {
            return NullProvider()
        }
    }
}
