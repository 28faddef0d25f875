/*
 * Implements AccountGateway by delegation. showAccountCreated starts AccountCreatedActivity with
 * the email. fetchUserByToken returns SsoService.verifyEmail for the token, and fetchEmailStatus
 * returns SsoService.forgotPassword for the email, with both streams passed through unchanged.
 */
package app.auth

import android.content.Context
import app.login.SsoService
import auth.register.SsoResult
import com.jaltevio.sso.data.email.AccountCreatedActivity
import io.reactivex.Observable
import sso.model.UserInfo

internal class AccountGatewayImpl(
    private val context: Context, private val loginRadius: SsoService
) : AccountGateway {

    override fun showAccountCreated(email: String) {
        AccountCreatedActivity.start(context, email)
    }

    override fun fetchUserByToken(token: String): Observable<SsoResult<UserInfo>> =
        loginRadius.verifyEmail(verifyToken = token)

    override fun fetchEmailStatus(email: String): Observable<SsoResult<Unit>> =
        loginRadius.forgotPassword(email = email)
}
