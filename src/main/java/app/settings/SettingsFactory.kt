/*
 * Builds the settings Navigation as a SettingsNavigator; the context must be an AppCompatActivity
 * if showPrivacyDialog will be called.
 */
package app.settings

import android.content.Context
import app.analytics.AnalyticsModule
import app.consent.ConsentManager
import app.login.LoginController
import playback.Navigation

class SettingsFactory {
    fun createSettingsPresenter(context: Context, ssoAccount: LoginController, analyticsModule: AnalyticsModule, cmpManager: ConsentManager): Navigation {
        return SettingsNavigator(context, ssoAccount, analyticsModule, cmpManager)
    }
}
