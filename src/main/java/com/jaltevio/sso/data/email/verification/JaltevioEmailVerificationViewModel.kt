/*
 * Runs one email-verification request at a time and publishes its progress as ViewState values.
 * verify() emits Init, calls LoginController.verifyAccount and turns the reply into Verified or
 * Failure, while a process-level ON_STOP emits Backgrounded. States go through a BehaviorSubject,
 * so each new subscriber first receives the latest state. setToken must be called before verify().
 * Both the request and the state stream pass through the scheduler provider's transformer.
 */
package com.jaltevio.sso.data.email.verification

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import auth.register.LoginRadiusErrorMapper
import auth.register.SsoResult
import common.SchedulerProvider
import io.reactivex.Observable
import app.login.LoginController
import sso.core.SsoError

class JaltevioEmailVerificationViewModel(
  private val account: LoginController,
  private val errorMapper: LoginRadiusErrorMapper,
  private val schedulerProvider: SchedulerProvider
) : ViewModel(), LifecycleObserver {
  sealed class ViewState {
    data class Init(val token: String) : ViewState()

    sealed class Result : ViewState() {
      object Verified : Result()
      object Backgrounded : Result()
      data class Failure(val ssoError: SsoResult<SsoError>) : Result()
    }
  }

  private val stateSubject: io.reactivex.subjects.BehaviorSubject<ViewState> = io.reactivex.subjects.BehaviorSubject.create<ViewState>()
  private val disposables = io.reactivex.disposables.CompositeDisposable()

  /**
   * Reading this in verify() before setToken has been called throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var token: String
  // Prevents a second verification request while one has already been started
  private var verificationStarted: Boolean = false

  fun states(): Observable<ViewState> = stateSubject.compose(applySchedulers())

  private fun emit(state: ViewState) = stateSubject.onNext(state)

  fun setToken(token: String) {
    this.token = token
  }

  fun verify() {
    if (verificationStarted) return

    verificationStarted = true

    emit(ViewState.Init(token))

    disposables.add(
        account.verifyAccount(token)
            .compose(applySchedulers())
            .subscribe(
                { onAccountResult(it) },
                { onAccountError(it) }
            )
    )
  }

  /**
   * Success leaves verificationStarted true, so later verify() calls, such as after recreation, do
   * nothing. Only failures reopen it for a retry.
   */
  private fun onAccountResult(result: SsoResult<*>) {
    if (result.isSuccess) {
      emit(ViewState.Result.Verified)
    } else {
      verificationStarted = false
      emit(ViewState.Result.Failure(SsoResult.failure(result.ssoError!!)))
    }
  }

  /**
   * Stream errors are mapped to an SsoError and wrapped like failed results, so the screen handles
   * both the same way.
   */
  private fun onAccountError(e: Throwable) {
    verificationStarted = false
    emit(ViewState.Result.Failure(SsoResult.failure(errorMapper.map(e))))
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun finishActivityOnBackground() {
    emit(ViewState.Result.Backgrounded)
  }

  /**
   * Clearing cancels a pending request. Removing the observer keeps the process-wide lifecycle
   * from calling into a cleared model.
   */
  override fun onCleared() {
    disposables.clear()
    ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    super.onCleared()
  }

  private fun <T> applySchedulers() = schedulerProvider.observableTransformer<T>()
}
