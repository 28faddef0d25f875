/*
 * Wraps the SDK's forgot-password-by-email callback in an Observable. A successful request emits
 * one success(true) and then completes. A failure comes through as an onError signal, not as a
 * failed SsoResult, so subscribers must handle the error channel.
 */
package app.sso

import auth.register.SsoResult
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class ForgotPasswordRepository {

    fun forgotPassword(userEmail: String): Observable<SsoResult<Boolean>> {
        val params = QueryParams().apply { setEmail(userEmail) }
        // The request starts only on subscription, once per subscriber, because Observable.create
        // runs this block for each subscriber.
        return Observable.create { emitter: ObservableEmitter<SsoResult<Boolean>> ->
            AuthenticationAPI().forgotPasswordByEmail(
                params,
                object : AsyncHandler<ForgotPasswordResponse> {
                    override fun onSuccess(data: ForgotPasswordResponse) {
                        emitter.onNext(SsoResult.success(true))
                        emitter.onComplete()
                    }

                    override fun onFailure(error: Throwable, errorcode: String) {
                        emitter.onError(error)
                        emitter.onComplete()
                    }
                }
            )
        }
    }
}
