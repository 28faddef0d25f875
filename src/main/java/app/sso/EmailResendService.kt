/*
 * Asks the authentication SDK to resend the verification email to one address and exposes the
 * outcome as an Observable of SsoResult. The JSON body is built when the method is called, while
 * the SDK request starts each time the returned Observable is subscribed. Success and failure both
 * arrive as onNext items, with failures converted by the supplied error mapper, so subscribers
 * check the result rather than onError.
 */
package app.sso

import auth.register.LoginRadiusErrorMapper
import auth.register.SsoResult
import com.google.gson.JsonObject
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.register.RegisterResponse
import io.reactivex.Observable

class EmailResendService {


    fun resendVerificationEmail(
        email: String,
        errorMapper: LoginRadiusErrorMapper
    ): Observable<SsoResult<Unit>> {

        val data = JsonObject()
        // The address is the only field in the request body.
        data.addProperty("email", email)

        return Observable.create { subscriber ->
            val authAPI = AuthenticationAPI()
            val params = QueryParams()
            authAPI.resendEmailVerification(
                params,
                data,
                object : AsyncHandler<RegisterResponse> {
                    override fun onSuccess(registerResponse: RegisterResponse) {
                        subscriber.onNext(SsoResult.success(Unit))
                    }

                    override fun onFailure(throwable: Throwable, s: String) {
                        subscriber.onNext(
                            SsoResult.failure(
                                errorMapper.map(throwable)
                            )
                        )
                    }
                }
            )
        }


    }



}
