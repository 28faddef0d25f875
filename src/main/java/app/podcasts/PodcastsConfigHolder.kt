/*
 * Holds the podcasts feature's global switch and configuration, set once through initialize. The
 * same call enables or disables the podcast service and media button receiver components so the
 * system matches the switch. Reading podcastsConfig before initialize throws, because configSingle
 * is lateinit.
 */
package app.podcasts

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.media.session.MediaButtonReceiver
import com.jaltevio.podcasts.service.PodcastsService
import io.reactivex.Single

object PodcastsConfigHolder {
    @JvmStatic
    var isEnabled: Boolean = false
        private set

    @JvmStatic
    lateinit var configSingle: Single<PodcastsConfig>

    /**
     * Subscribes to configSingle on each access and blocks the calling thread until it emits.
     * Whether the underlying work repeats depends on the Single that was passed in.
     */
    @JvmStatic
    val podcastsConfig: PodcastsConfig get() = configSingle.blockingGet()!!

    @JvmStatic
    fun initialize(
        ctx: Context,
        enabled: Boolean,
        configSingle: Single<PodcastsConfig>
    ) {
        isEnabled = enabled
        this.configSingle = configSingle

        // A disabled component is not started by the system, and the setting persists across app
        // restarts until changed again.
        setComponentsEnabled(ctx, PodcastsService::class.java, enabled)
        setComponentsEnabled(ctx, MediaButtonReceiver::class.java, enabled)
    }

    private fun setComponentsEnabled(
        context: Context,
        componentClass: Class<*>,
        isEnabled: Boolean
    ) {
        val newState = if (isEnabled)
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        else
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED

        with(context) {
            // DONT_KILL_APP keeps the running process alive while the component state changes.
            packageManager.setComponentEnabledSetting(
                ComponentName(
                    this,
                    componentClass
                ),
                newState, PackageManager.DONT_KILL_APP
            )
        }
    }
}
