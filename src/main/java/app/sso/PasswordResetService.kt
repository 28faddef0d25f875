/*
 * Sets a new password with a reset token through the SDK and reports the result as an Observable
 * of SsoResult<Boolean>. The error mapper is fixed at construction. The query parameters are
 * filled when resetPassword runs, and the request fires on subscription. Success emits true, and
 * failure emits the mapped error as a value.
 */
package app.sso

import auth.register.LoginRadiusErrorMapper
import auth.register.SsoResult
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.UpdateResponse
import io.reactivex.Observable

class PasswordResetService(private val errorMapper: LoginRadiusErrorMapper) {


    fun resetPassword(
        resetToken: String, password: String, repeatPassword: String
    ): Observable<SsoResult<Boolean>> {

        val params = QueryParams()
        params.resetToken = resetToken
        params.password = password
        // Both password values go to the SDK as given; this code does not compare them.
        params.confirmPassword = repeatPassword


        return Observable.create { subscriber ->
            val authAPI = AuthenticationAPI()
            authAPI.resetPasswordByResetToken(params, object : AsyncHandler<UpdateResponse> {
                override fun onSuccess(data: UpdateResponse) {
                    subscriber.onNext(SsoResult.success(true))
                }

                override fun onFailure(error: Throwable, errorcode: String) {
                    subscriber.onNext(
                        SsoResult.failure(
                            errorMapper.map(error)
                        )
                    )
                }
            })
        }
    }

}
