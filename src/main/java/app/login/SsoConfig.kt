package app.login

import android.content.Context
import navigation.OnLinkClickListener

/**
 * Equality, hashCode and copy cover every constructor property, including the context and the link
 * listener.
 */
data class SsoConfig(
    private val context: Context,
    val apiKey: String,
    val apiSecret: String,
    val sott: String,
    val siteName: String,
    val publicationName: String,
    val verificationUrl: String,
    val forgotPasswordUrl: String,
    val appDomainUrl: String,
    val termsAndPrivacyNavigator: OnLinkClickListener,
) {
    /**
     * The sign-in dialog's settings: the navigator that opens its terms and privacy links.
     */
    fun dialogSettings(): OnLinkClickListener = termsAndPrivacyNavigator

    /**
     * Left empty so that factory functions can be declared as extensions on SsoConfig.Companion.
     */
    companion object
}
