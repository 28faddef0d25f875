/*
 * Account operations: show an account-created screen, fetch a user by token, and request an email
 * status.
 */
package app.auth

import auth.register.SsoResult
import io.reactivex.Observable
import sso.model.UserInfo

interface AccountGateway {

    fun showAccountCreated(email: String)

    fun fetchUserByToken(token: String): Observable<SsoResult<UserInfo>>

    fun fetchEmailStatus(email: String): Observable<SsoResult<Unit>>
}
