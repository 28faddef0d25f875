/*
 * Requests a password reset for an email and reports the outcome through a callback.
 */
package app.auth

import callback.ForgotPasswordCallback

interface ForgotPasswordGateway {

    fun sendPasswordReset(email: String, callback: ForgotPasswordCallback)
}
