package callback

import auth.register.SsoResult

/**
 * Receives the result of a forgot-password request: true once the reset email is sent.
 */
interface ForgotPasswordCallback {
    fun onResult(result: SsoResult<Boolean>)
}
