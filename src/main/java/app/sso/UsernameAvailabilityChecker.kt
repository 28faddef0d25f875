/*
 * Asks the SDK whether a username is free and reports the answer as an SsoResult on an Observable.
 * A null or blank name fails at once with code -7, tied to the nickname field, and makes no call.
 * Otherwise the check runs on subscription. A taken name gives the same -7 failure, a free one
 * gives success(true), an unknown host gives a -2 no-connection failure, and other errors give
 * whatever the mapper returns.
 */
package app.sso

import android.content.Context
import app.login.R
import auth.register.LoginRadiusErrorMapper
import auth.register.SsoResult
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.CheckAvailability
import io.reactivex.Observable
import java.net.UnknownHostException
import sso.core.SsoError

class UsernameAvailabilityChecker {

    fun checkUsername(
        username: String?,
        errorMapper: LoginRadiusErrorMapper,
        context: Context
    ): Observable<SsoResult<Boolean>> {
        // After this check, username is smart-cast to a non-null String.
        if (username.isNullOrBlank()) return Observable.just(
            SsoResult.failure(
                SsoError.SsoErrorBuilder(-7)
                    .addLabel(context.getString(R.string.trinity_mirror_error_exist_username))
                    .addFieldRelated("nickname")
                    .build()
            )
        )
        val queryParams = QueryParams().apply { setUsername(username) }
        // Results go out through onNext only; this block never completes or errors the stream.
        return Observable.create { emitter ->
            AuthenticationAPI().checkUsernameAvailability(
                queryParams,
                object : AsyncHandler<CheckAvailability> {
                    override fun onSuccess(data: CheckAvailability) {
                        val result = processSuccess(data, context)
                        emitter.onNext(result)
                    }

                    override fun onFailure(throwable: Throwable, errorcode: String) {
                        // An unknown host is reported as a lost connection rather than passed to
                        // the mapper.
                        val error = if (throwable is UnknownHostException) {
                            SsoError.SsoErrorBuilder(-2)
                                .addLabel(context.getString(R.string.trinity_mirror_error_no_connection))
                                .build()
                        } else {
                            errorMapper.map(throwable)
                        }
                        emitter.onNext(SsoResult.failure(error))
                    }
                }
            )
        }
    }

    private fun processSuccess(
        it: CheckAvailability,
        context: Context
    ): SsoResult<Boolean> = when {
        // isExist true means the name is taken, which is reported just like a blank name.
        it.isExist -> SsoResult.failure(
            SsoError.SsoErrorBuilder(-7)
                .addLabel(context.getString(R.string.trinity_mirror_error_exist_username))
                .addFieldRelated("nickname")
                .build()
        )
        else -> SsoResult.success(true)
    }
}
