/*
 * Confirms a user's email with a verification token, saves the returned access token as the login
 * session, and maps the verified profile to UserInfo. The token and the publication name are
 * captured when verifyEmail2 is called. The SDK request starts on each subscription, and its
 * callback pushes one SsoResult into the stream: either the mapped profile or a failure built by
 * the error mapper.
 */
package app.sso

import android.content.Context
import app.login.SsoConfig
import auth.register.LoginRadiusErrorMapper
import auth.register.ProfileMapper
import auth.register.SsoResult
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.LoginUtil
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.VerifyEmailResponse
import io.reactivex.Observable
import sso.model.UserInfo

class EmailVerificationService(private val context: Context, private val ssoConfig: SsoConfig) {



    fun verifyEmail2(
        verifyToken: String,
        errorMapper: LoginRadiusErrorMapper
    ): Observable<SsoResult<UserInfo>> {

        val params = QueryParams()

        params.setVtoken(verifyToken)
        // Read once here, outside the callback, so the profile mapping below uses the value in
        // effect when verifyEmail2 was called.
        val publicationName = ssoConfig.publicationName

        return Observable.create { subscriber ->
            val authAPI = AuthenticationAPI()
            authAPI.verifyEmail(params, object : AsyncHandler<VerifyEmailResponse> {
                override fun onSuccess(verifyEmailResponse: VerifyEmailResponse) {
                    val accessToken1 = verifyEmailResponse.data.accessToken
                    // Store the session token before mapping the verified profile
                    LoginUtil(context).setLogin(accessToken1)
                    // The profile is converted together with the captured publication name, so the
                    // resulting UserInfo carries it.
                    val profile = verifyEmailResponse.data.getProfile()
                    val userInfo =
                        ProfileMapper.fromProfile(profile, publicationName)
                    subscriber.onNext(
                        SsoResult.success(userInfo)
                    )
                }

                // The SDK's error code string is not used; only the throwable is passed to the
                // mapper.
                override fun onFailure(throwable: Throwable, errorcode: String) {
                    subscriber.onNext(
                        SsoResult.failure(
                            errorMapper.map(
                                throwable
                            )
                        )
                    )
                }
            })
        }
    }

}
