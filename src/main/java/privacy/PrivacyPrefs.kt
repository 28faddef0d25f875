package privacy

import android.content.Context

/**
 * The user's privacy choices. Impl keeps them in the same store as [PrivacySettings], so both read
 * and write one notifications setting.
 */
interface PrivacyPrefs : PrivacySettings {

    class Impl(context: Context) : PrivacyPrefs,
        PrivacySettings by PrivacySettings.PrivacySettingsImpl(context)
}
