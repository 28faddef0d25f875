/*
 * Sends a password reset request and hands its outcome to a callback instead of returning a
 * stream. Each call builds a fresh ForgotPasswordApi, runs its forgotPassword stream through the
 * SchedulerProvider transformer and subscribes at once. Results pass to the callback unchanged,
 * and errors are mapped by errorMapper into SsoResult.failure, so the callback receives an
 * SsoResult in both cases.
 */
package app.auth

import android.annotation.SuppressLint
import auth.register.LoginRadiusErrorMapper
import auth.register.SsoResult
import common.SchedulerProvider
import io.reactivex.ObservableTransformer
import app.sso.ForgotPasswordRepository as ForgotPasswordApi
import callback.ForgotPasswordCallback

internal class ForgotPasswordRepository(
    private val schedulerProvider: SchedulerProvider,
    private val errorMapper: LoginRadiusErrorMapper
) : ForgotPasswordGateway {

    private fun <T> applySchedulers(): ObservableTransformer<T, T> = schedulerProvider.observableTransformer()

    /**
     * The Disposable returned by subscribe is not kept, so lint's CheckResult warning is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    override fun sendPasswordReset(email: String, callback: ForgotPasswordCallback) {
        ForgotPasswordApi()
            .forgotPassword(email)
            .compose(applySchedulers())
            .subscribe(
                { result -> callback.onResult(result) },
                { throwable -> callback.onResult(SsoResult.failure(errorMapper.map(throwable))) }
            )
    }
}
