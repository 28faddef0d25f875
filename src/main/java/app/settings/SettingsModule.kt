/*
 * Factory methods for settings dependencies, each call creating new objects.
 * createNotificationsSettings pairs a PrivacySettingsImpl made from the context with the given
 * NotificationsManager, so toggling notifications updates both.
 */
package app.settings

import android.content.Context
import app.analytics.AnalyticsModule
import app.common.AppPreferences
import app.config.InstallationId
import com.jaltevio.notifications.NotificationsManager
import playback.Analytics2
import playback.Playable
import privacy.PrivacySettings

class SettingsModule {

    /**
     * Wraps the installationId stored in the given preferences.
     */
    fun createInstallationInfo(userPrefManager: AppPreferences) = InstallationId(userPrefManager.installationId)

    fun createAnalyticsTracker(analyticsModule: AnalyticsModule): Analytics2 = SettingsAnalytics(analyticsModule)

    fun createNotificationsSettings(context: Context, airshipWrapper: NotificationsManager): Playable {
        return NotificationsSettings(
            PrivacySettings.PrivacySettingsImpl(context),
            airshipWrapper
        )
    }

    fun createUserPrefs(context: Context): AppPreferences {
        return AppPreferences(context)
    }
}
