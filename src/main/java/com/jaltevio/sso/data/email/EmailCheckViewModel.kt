/*
 * Runs an email availability check and publishes each step as an EmailCheckState. The screen must
 * call observeState first: it stores the address and returns the state subject with the scheduler
 * transformer applied. checkEmail then emits InitialState, asks the login controller and turns the
 * outcome into Success or Failure. showDefaultState and retryDefaultState re-emit DefaultState for
 * the stored address, so they also depend on observeState having run. Every subscription goes into
 * one bag that onCleared empties.
 */
package com.jaltevio.sso.data.email

import android.content.Context
import androidx.lifecycle.ViewModel
import app.login.LoginController
import app.rx.disposable.DisposableBag
import app.rx.subject.StateSubject
import auth.register.LoginRadiusErrorMapper
import auth.register.SsoResult
import common.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import callback.LoginCallback
import sso.core.SsoError
import sso.model.UserInfo

public class EmailCheckViewModel(
    private val account: LoginController,
    private val errorMapper: LoginRadiusErrorMapper,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    private val states = StateSubject.create<EmailCheckState>()
    private val disposables = DisposableBag()
    /**
     * Set only by observeState; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var email: String

    private fun <T> applySchedulers(): ObservableTransformer<T, T> = schedulerProvider.observableTransformer()

    private fun emitState(state: EmailCheckState) {
        states.onNext(state)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Logs out any current session first, then installs a callback whose onResult does nothing, so
     * login results delivered to it are ignored.
     */
    public fun startAccountSetup(context: Context) {
        account.logout(context)
        account.setLoginCallback(NoOpUserInfoCallback())
    }

    public fun showDefaultState() {
        emitState(EmailCheckState.DefaultState(email))
    }

    public fun observeState(email: String): Observable<EmailCheckState> {
        this.email = email
        return states.compose(applySchedulers())
    }

    public fun checkEmail() {
        emitState(EmailCheckState.InitialState)
        // A thrown error is mapped to a Failure state, so subscribers receive a state instead of
        // an error on the state stream.
        disposables.add(
            account.checkEmailAvailability(email)
                .compose(applySchedulers())
                .subscribe({ result ->
                    if (result.isSuccess) {
                        emitState(EmailCheckState.EmailCheckResult.Success(email))
                    } else {
                        // A non-success result must carry an ssoError here, because the !! throws
                        // inside the subscriber when it is null.
                        emitState(EmailCheckState.EmailCheckResult.Failure(email, result.ssoError!!))
                    }
                }, { throwable ->
                    emitState(EmailCheckState.EmailCheckResult.Failure(email, errorMapper.map(throwable)))
                })
        )
    }

    public fun retryDefaultState() {
        emitState(EmailCheckState.DefaultState(email))
    }

    /**
     * Receives login results and discards them.
     */
    private class NoOpUserInfoCallback : LoginCallback {
        override fun onResult(result: SsoResult<UserInfo>) {}
    }

    public sealed class EmailCheckState {
        public object InitialState : EmailCheckState()
        public data class DefaultState(val email: String) : EmailCheckState()
        public sealed class EmailCheckResult : EmailCheckState() {
            public data class Success(val email: String) : EmailCheckResult()
            public data class Failure(val email: String, val error: SsoError) : EmailCheckResult()
        }
    }
}
