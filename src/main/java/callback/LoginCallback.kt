package callback

import auth.register.SsoResult
import sso.model.UserInfo

/**
 * Receives the user-info result of a login, successful or not.
 */
interface LoginCallback {
    fun onResult(result: SsoResult<UserInfo>)
}
