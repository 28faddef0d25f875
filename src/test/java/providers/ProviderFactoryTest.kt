/*
 * Checks that a boolean stored through SharedRemoteConfig reaches the provider built by
 * ProviderFactory.createProvider only while dev mode is enabled in that same store.
 */
package providers

import app.remoteconfig.RemoteConfigFlags
import app.remoteconfig.SharedRemoteConfig
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProviderFactoryTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * first() throws when getFeatureFlags() is empty, so this test needs at least one feature
     * flag.
     */
    private val flag = RemoteConfigFlags.getFeatureFlags().first()

    @Test
    fun anOverriddenFlagIsReadOnlyInDevMode() {
        SharedRemoteConfig(context).setBoolean(flag, true)
        assertFalse(ProviderFactory.createProvider(context).getBoolean(flag))

        // Each step builds a new provider, so createProvider must pick up the stored dev-mode
        // setting and overrides at the time it is called.
        SharedRemoteConfig(context).setDevModeEnabled(true)
        assertTrue(ProviderFactory.createProvider(context).getBoolean(flag))

        // Writing false while dev mode stays on shows the provider follows the stored value both
        // ways.
        SharedRemoteConfig(context).setBoolean(flag, false)
        assertFalse(ProviderFactory.createProvider(context).getBoolean(flag))
    }
}
