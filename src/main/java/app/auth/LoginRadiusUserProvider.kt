/*
 * Fetches the current user from SsoService.socialLoginChecked and converts the result with
 * toObservable. The access token is read from the LoginRadius SDK's LoginUtil when getUser is
 * called, not when the stream is subscribed.
 */
package app.auth

import android.content.Context
import app.login.SsoService
import auth.register.SsoResult
import com.loginradius.androidsdk.resource.LoginUtil
import io.reactivex.Observable
import sso.model.UserInfo

class LoginRadiusUserProvider(
    private val context: Context,
    private val loginRadiusSdk: SsoService
) : UserProvider {

    override fun getUser(): Observable<SsoResult<UserInfo>> =
        loginRadiusSdk.socialLoginChecked(LoginUtil(context).accessToken).toObservable()
}
