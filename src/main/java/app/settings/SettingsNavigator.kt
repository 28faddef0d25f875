/*
 * Carries out settings-screen actions by starting activities, showing dialogs, or delegating to
 * the login, consent and theme helpers. Every action uses the context passed in. The terms-style
 * screens all open TermsPolicyActivity with a different TermsPolicyType, and sign-out and email
 * resend go through the LoginController.
 */
package app.settings

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsModule
import app.consent.ConsentManager
import app.login.LoginController
import com.coventry.telegraph.BuildConfig
import com.coventry.telegraph.R
import com.solrodor.news.integration.feedback.FeedbackActivity
import com.solrodor.news.ui.devoptions.DeveloperOptionsActivity
import com.solrodor.news.ui.termspolicy.TermsPolicyActivity
import com.solrodor.news.ui.termspolicy.TermsPolicyType
import com.jaltevio.sso.profile.ProfileActivity
import playback.Navigation
import sso.core.AnalyticsEvent
import theme.ThemePicker

class SettingsNavigator(
        private val ctx: Context,
        private val ssoAccount: LoginController,
        private val analyticsModule: AnalyticsModule,
        private val cmpManager: ConsentManager) : Navigation {

    override fun showPrivacyDialog() {
        // The cast throws ClassCastException unless the context is an AppCompatActivity, which
        // supplies the fragment manager for the dialog.
        ssoAccount.showSsoDialog(AnalyticsEvent.EventOrigin.UserOrigin, (ctx as AppCompatActivity).supportFragmentManager)
    }

    override fun openPrivacyPolicy() =
            ctx.startActivity(TermsPolicyActivity.createIntent(ctx, TermsPolicyType.PRIVACY_POLICY))

    override fun openFeedback() =
            FeedbackActivity.start(ctx)

    override fun openCommentingRules() =
            ctx.startActivity(TermsPolicyActivity.createIntent(ctx, TermsPolicyType.COMMENTING_HOUSE_RULES))

    override fun openProfile() =
            ProfileActivity.start(ctx)


    override fun openTerms() =
            ctx.startActivity(TermsPolicyActivity.createIntent(ctx, TermsPolicyType.TERMS_AND_CONDITIONS))

    override fun openAppSettings() {
        ThemePicker.showThemePicker(ctx, analyticsModule)
    }

    override fun shareApp() {
        // The share text is a string resource formatted with the application id.
        val url = ctx.getString(R.string.share_app_text, BuildConfig.APPLICATION_ID)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, url)
        // The text/plain type lets any app that accepts plain-text SEND intents handle the share.
        intent.type = "text/plain"
        ctx.startActivity(intent)
    }

    override fun updateEmail(email: String) {
        // Despite the name, this only asks the login controller to resend the verification email
        // to the given address.
        ssoAccount.resendVerificationEmail(email)
    }

    override fun enableCmp() {
        cmpManager.loadForm(true)
    }

    override fun signOutFromSettings() {
        signOut()
    }

    /**
     * Signs the user out, as the toolbar's log-out does.
     */
    private fun signOut() {
        ssoAccount.logout(ctx)
    }

    override fun openDeveloperOptions()  {
        // An explicit intent for the developer options screen that carries no extras.
        val intent = Intent(ctx, DeveloperOptionsActivity::class.java)
        ctx.startActivity(intent)
    }

    override fun openEditorialComplaints() =
            ctx.startActivity(TermsPolicyActivity.createIntent(ctx, TermsPolicyType.EDITORIAL_COMPLAIN))

}
