/*
 * Supplies the current user as an Rx stream of SsoResult.
 */
package app.auth

import auth.register.SsoResult
import io.reactivex.Observable
import sso.model.UserInfo

interface UserProvider {

    fun getUser(): Observable<SsoResult<UserInfo>>
}
