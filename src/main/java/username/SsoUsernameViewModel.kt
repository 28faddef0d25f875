/*
 * Runs a nickname-setting flow. It checks that the nickname is free, saves it to the profile, then
 * reloads the profile. Each step pushes a State into one event subject through stateSink, and
 * observers read that subject through observeState on the provider's schedulers. Control passes
 * from saveNickname to handleNicknameCheck, updateNickname, updateProfile, loadProfileOrError and
 * emitResult. Any thrown Rx error ends as a mapped Failure. Subscriptions collect in a bag that is
 * cleared when the ViewModel is cleared.
 */
package username

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import app.login.LoginController
import app.login.StringResources
import app.rx.disposable.DisposableBag
import app.rx.subject.EventSubject
import auth.register.LoginRadiusErrorMapper
import auth.register.SsoResult
import com.loginradius.androidsdk.resource.LoginUtil
import common.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import sso.core.SsoError
import sso.model.FieldValue
import sso.model.UserInfo

class SsoUsernameViewModel(
        private val account: LoginController,
        private val loginUtil: LoginUtil,
        private val errorMapper: LoginRadiusErrorMapper,
        private val schedulerProvider: SchedulerProvider
) : ViewModel() {
    private val subject: EventSubject<SsoUsernameViewModel.State> = EventSubject.create()
    private val disposables = DisposableBag()
    private val stateSink: (State) -> Unit = { subject.onNext(it) }

    init {
        // Idle is the first state pushed, and the dialog shows its register form for it.
        stateSink(State.Idle)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any running check, update or reload chain, so no state is pushed after the
        // ViewModel is gone.
        disposables.clear()
    }

    fun observeState(): Observable<State> {
        // Every call composes the same subject, so all observers share one state stream.
        return subject.compose(applySchedulers())
    }

    fun saveNickname(nickname: String) {
        // Blank input is dropped without emitting any state, so the screen stays as it is.
        if (nickname.isBlank()) return
        val accessToken = loginUtil.getAccessToken()
        // With no access token the flow fails at once, with a locally built error of code -40 and
        // before any network call.
        if (accessToken.isBlank()) {
            stateSink(State.Result.Failure(buildErrorResponse(-40)))
            return
        }
        // Loading is emitted before subscribing, so progress shows during the availability check.
        stateSink(State.Loading(StringResources.sso_username_validating))
        // A thrown error from the check goes to emitNicknameError, while a returned result, failed
        // or not, goes to handleNicknameCheck.
        disposables.add(
                account
                        .checkNicknameAvailable(FieldValue("nickname", nickname).value)
                        .compose(applySchedulers())
                        .subscribe({ handleNicknameCheck(nickname, it) }, ::emitNicknameError)
        )
    }

    /**
     * Chains the profile update into a profile reload. The final result goes to emitResult, and
     * anything thrown goes to emitError.
     */
    private fun updateNickname(nickname: String) {
        disposables.add(
                updateProfile(nickname)
                        .flatMap {
                            // A failed update short-circuits to a failure result instead of
                            // reloading the profile.
                            loadProfileOrError(it)
                        }
                        .compose(applySchedulers())
                        .subscribe({ emitResult(it) }, ::emitError)
        )
    }

    private fun handleNicknameCheck(nickname: String, result: SsoResult<Boolean>) {
        when {
            result.isSuccess -> {
                // Relies on a successful result always holding a non-null value. True goes on to
                // the update, and false becomes a Failure with code 0.
                if (result.value!!) {
                    updateNickname(nickname)
                } else {
                    stateSink.invoke(State.Result.Failure(buildErrorResponse(0)))
                }
            }

            else -> {
                // The failed result is reused as SsoResult<SsoError>. Because of type erasure this
                // cast is not checked at runtime.
                @Suppress("UNCHECKED_CAST")
                stateSink.invoke(State.Result.Failure(result as SsoResult<SsoError>))
            }
        }
    }

    private fun updateProfile(nickname: String): Observable<SsoResult<Boolean>> {
        // This Loading state is emitted while the chain is being built, before the update request
        // runs.
        stateSink(State.Loading(StringResources.sso_profile_update))
        // The access token is read again here rather than reusing the one checked in saveNickname.
        return account.updateNickname(loginUtil.getAccessToken(), nickname)
    }

    private fun loadProfile(accessToken: String): Observable<SsoResult<UserInfo>> {
        stateSink(State.Loading(StringResources.sso_profile_reload))
        // Converted with toObservable so that flatMap in updateNickname can return it.
        return account.loadProfile(accessToken).toObservable()
    }

    private fun loadProfileOrError(result: SsoResult<Boolean>): Observable<SsoResult<UserInfo>> {
        return when {
            result.isSuccess -> {
                loadProfile(loginUtil.getAccessToken())
            }
            else -> {
                // Keeps the update's own error when present and otherwise falls back to a code 0
                // error, so the failure always carries an SsoError.
                val error = result.ssoError ?: buildErrorResponse(0).value!!
                Observable.just(SsoResult.failure(error))
            }
        }
    }

    private fun emitResult(result: SsoResult<UserInfo>) {
        when {
            result.isSuccess -> {
                stateSink(State.Result.Success(result))
            }
            else -> {
                // Uses the same fallback as loadProfileOrError, so a Failure always carries an
                // error.
                val error = result.ssoError ?: buildErrorResponse(0).value!!
                stateSink(State.Result.Failure(SsoResult.failure(error)))
            }
        }
    }

    private fun emitError(error: Throwable) {
        // Exceptions thrown by the update or reload are turned into an SsoError by the mapper.
        stateSink(State.Result.Failure(SsoResult.failure(errorMapper.map(error))))
    }

    private fun emitNicknameError(error: Throwable) {
        stateSink(State.Result.Failure(SsoResult.failure(errorMapper.map(error))))
    }

    /**
     * Generic so the one provider transformer fits both the state stream and the network results.
     */
    private fun <T> applySchedulers(): ObservableTransformer<T, T> {
        return schedulerProvider.observableTransformer()
    }

    private fun buildErrorResponse(errorCode: Int): SsoResult<SsoError> {
        // Callers that need the bare SsoError read it back through value!!.
        return SsoResult.failure(SsoError.SsoErrorBuilder(errorCode).build())
    }


    /**
     * Idle shows the form, Loading carries a message resource, and Result ends a round with
     * Success or Failure.
     */
    sealed class State {
        object Idle : State()
        data class Loading(@StringRes val loadingMessage: Int) : State()
        sealed class Result : State() {
            data class Success(val ssoResult: SsoResult<UserInfo>) : Result()
            data class Failure(val ssoResult: SsoResult<SsoError>) : Result()
        }
    }
}
