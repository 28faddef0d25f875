/*
 * Contract for starting sign-in: credential login that reports to a callback, or social network
 * login.
 */
package sso.model

import com.jaltevio.sso.data.email.LoginParams
import callback.LoginCallback

interface LoginService {
    fun login(params: LoginParams, loginCallback: LoginCallback)
    fun socialLogin(network: SocialNetwork)
}
