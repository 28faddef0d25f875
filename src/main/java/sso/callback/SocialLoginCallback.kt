package sso.callback

import auth.register.SsoResult
import sso.model.UserInfo

/**
 * Receives the profile loaded after a social login.
 */
interface SocialLoginCallback {
    fun logged(userInfo: SsoResult<UserInfo>)
}
