/*
 * Stores the notification opt-in flag in the private SharedPreferences file named privacy_prefs. A
 * flag that has never been written reads as enabled.
 */
package privacy

import android.content.Context
import android.content.SharedPreferences

interface PrivacySettings {

    fun setNotificationsEnabled(enable:Boolean)
    fun isNotificationsEnabled() : Boolean

    class PrivacySettingsImpl(context: Context): PrivacySettings {

        private val prefs : SharedPreferences = context.getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE)

        /**
         * The default of true means notifications count as enabled until
         * setNotificationsEnabled(false) is called.
         */
        override fun isNotificationsEnabled(): Boolean = prefs.getBoolean(KEY_NOTIFICATIONS_ENABLED, true)
        override fun setNotificationsEnabled(enable: Boolean) {
            // apply() updates the in-memory value at once and writes to disk in the background, so
            // it does not report whether the write failed.
            prefs.edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, enable).apply()
        }

        companion object {
            private const val KEY_NOTIFICATIONS_ENABLED = "KEY_NOTIFICATIONS_ENABLED"
        }
    }



}
