package app.login

import android.content.Context
import navigation.TermsPolicyNavigator

/**
 * The sign-in settings of this app, from its resources. The emailed verification and
 * password-reset links point at the account path of the app's domain, which the link dispatcher
 * opens in the app.
 */
fun SsoConfig.Companion.fromResources(context: Context): SsoConfig {
    val resources = context.resources
    val accountUrl = "https://" + resources.getString(R.string.main_app_domain) +
        resources.getString(R.string.lr_path_prefix)
    return SsoConfig(
        context,
        apiKey = resources.getString(R.string.sso_api_key),
        apiSecret = resources.getString(R.string.sso_api_secret),
        sott = resources.getString(R.string.sso_sott),
        siteName = resources.getString(R.string.sso_site_name),
        publicationName = resources.getString(R.string.sso_publication_name),
        verificationUrl = accountUrl,
        forgotPasswordUrl = accountUrl,
        appDomainUrl = resources.getString(R.string.main_app_domain),
        termsAndPrivacyNavigator = TermsPolicyNavigator(),
    )
}
