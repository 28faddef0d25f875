package app.settings

import com.jaltevio.notifications.NotificationsManager
import logging.Logger
import playback.Playable
import privacy.PrivacySettings

/*
 * This class acts as a bridge between the user settings and urban airship, in current implementation this classes
 * requires privacyPrefs as user preference and airship notification manager.
 */
class NotificationsSettings(private val privacyPrefs: PrivacySettings,
                            private val urbanAirship: NotificationsManager) : Playable {

    override fun setEnabled(enabled: Boolean) {
        Logger.log("Notifications enabled=%s", enabled)
        // The preference is written before push is toggled. isEnabled reads only the preference,
        // never the push manager.
        privacyPrefs.setNotificationsEnabled(enabled)
        urbanAirship.setPushEnabled(enabled)
    }

    override fun isEnabled(): Boolean {
        return privacyPrefs.isNotificationsEnabled()
    }
}
