package callback

import auth.register.SsoResult
import sso.model.UserInfo

/**
 * Receives the result of validating and submitting a registration form.
 */
interface ValidatorCallback {
    fun onResult(userInfo: SsoResult<UserInfo>)
}
