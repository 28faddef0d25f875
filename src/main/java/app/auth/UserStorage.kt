/*
 * Local persistence of the signed-in user: save, read and clear it, and check login and nickname
 * state.
 */
package app.auth

import auth.register.SsoResult
import sso.model.UserInfo

interface UserStorage {

    fun isLoggedIn(): Boolean

    fun getUser(): SsoResult<UserInfo>

    fun saveUser(userInfo: UserInfo)

    fun clear()

    fun hasNickname(): Boolean
}
