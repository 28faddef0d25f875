/*
 * Builds the push-notification configuration from string and colour resources, the status-bar icon
 * and a lazily read notifications-enabled flag. The resources are read once, at call time. The
 * privacy preference is deferred inside a Single, so it is read only when something subscribes.
 */
package app.notifications2

import android.app.Application
import androidx.core.content.ContextCompat
import com.coventry.telegraph.R
import com.jaltevio.notifications.NotificationManager
import io.reactivex.Single
import privacy.PrivacyPrefs

object AirshipConfigProvider {
    @JvmStatic
    fun createConfig(app: Application): NotificationManager.Config {
        val resources = app.resources
        // Single.fromCallable runs the callable again on each subscription, so every subscriber
        // sees the preference as it is at that moment, not at build time.
        val isNotificationsEnabled =
                Single.fromCallable<Boolean> { PrivacyPrefs.Impl(app).isNotificationsEnabled() }
        val uriSchema = resources.getString(R.string.urban_airship_uri_schema)
        val productionAppKey = resources.getString(R.string.urban_airship_prod_app_key)
        val productionAppSecret = resources.getString(R.string.urban_airship_prod_app_secret)
        val primaryColour = ContextCompat.getColor(app, R.color.colorPrimaryOnly)
        val airshipConfig = NotificationManager.AirshipConfig(
                uriSchema,
                productionAppKey,
                productionAppSecret,
                R.drawable.notification_status_bar,
                primaryColour,
                true)
        return NotificationManager.Config(isNotificationsEnabled, airshipConfig)
    }
}
