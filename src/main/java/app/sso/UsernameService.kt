/*
 * Changes a user's username by calling the SDK with their access token and reports the outcome as
 * an Observable of SsoResult<Boolean>. Both callbacks emit one SsoResult and then complete the
 * stream. A subscriber therefore receives one item followed by completion, and a failure arrives
 * as that item rather than through onError.
 */
package app.sso

import auth.register.LoginRadiusErrorMapper
import auth.register.SsoResult
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.UpdateResponse
import io.reactivex.Observable

class UsernameService(private val errorMapper: LoginRadiusErrorMapper) {

    fun updateUsername2(accessToken: String, nickname: String): Observable<SsoResult<Boolean>> {

        val params = QueryParams()
        params.setAccess_token(accessToken)
        // The nickname argument is sent as the SDK's username parameter.
        params.username = nickname

        return Observable.create { subscriber ->
            val authAPI = AuthenticationAPI()
            authAPI.updateUsername(params, object : AsyncHandler<UpdateResponse> {

                override fun onSuccess(data: UpdateResponse) {
                    subscriber.onNext(SsoResult.success(true))
                    subscriber.onComplete()
                }

                override fun onFailure(error: Throwable, errorcode: String) {
                    subscriber.onNext(
                        SsoResult.failure(
                            errorMapper.map(error)
                        )
                    )
                    subscriber.onComplete()
                }
            })
        }
    }

}
