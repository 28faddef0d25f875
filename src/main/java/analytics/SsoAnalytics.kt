package analytics

import sso.model.SocialProvider
import sso.model.UserInfo

/**
 * Sign-in analytics of the login and registration screens.
 */
interface SsoAnalytics {
    fun trackLoginSuccess()

    fun trackLogin(userInfo: UserInfo, provider: SocialProvider)

    fun trackError(errorType: Int)
}
