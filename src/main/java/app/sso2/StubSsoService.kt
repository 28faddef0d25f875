/*
 * Implements the login controller with no behaviour. The void methods do nothing and the login
 * checks return false. The reactive methods return streams that finish empty, fail, never emit or
 * hold an empty value, so no callback or user data is ever produced.
 */
package app.sso2

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.login.LoginController
import auth.register.SsoResult
import com.jaltevio.sso.data.email.LoginParams
import com.jaltevio.sso.data.email.ValuesValidator
import common.ResultOptional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import callback.ForgotPasswordCallback
import callback.LoginCallback
import callback.ValidatorCallback
import sso.core.AnalyticsEvent
import sso.core.AnalyticsEvent.EventOrigin
import sso.model.FieldValue
import sso.model.LoginService
import sso.model.SocialNetwork
import sso.model.UserInfo

class StubSsoService : LoginController {

  /**
   * Observable.empty completes without emitting, so a subscriber waiting for an SsoResult gets
   * only onComplete.
   */
  override fun checkEmailAvailability(email: String): Observable<SsoResult<Unit>> = Observable.empty()

  override fun resetPassword(
      accessToken: String,
      newPassword: String,
      confirmPassword: String
  ): Observable<SsoResult<Boolean>> = Observable.empty()

  override fun verifyAccount(token: String): Observable<SsoResult<UserInfo>> = Observable.empty()

  override fun getAccessToken(): String = ""

  override fun updateNickname(accessToken: String, nickname: String): Observable<SsoResult<Boolean>> = Observable.empty()

  override fun getSsoEvents(): Observable<AnalyticsEvent> = Observable.empty()

  override fun saveLoginToken(token: String) {}

  override fun hasStoredProfile(): Boolean = false

  /**
   * Single.never neither succeeds nor fails, so a subscriber gets no result unless it applies its
   * own timeout.
   */
  override fun getUserInfo(): Single<SsoResult<UserInfo>> = Single.never()

  /**
   * Each call creates a fresh subject holding an empty optional as its current value. Values
   * pushed into one returned subject are not seen by later callers.
   */
  override fun getUserInfoSubject(): BehaviorSubject<ResultOptional<UserInfo>> = BehaviorSubject.createDefault(ResultOptional.empty())

  /**
   * verifyAccount returns an empty Observable, and Single.fromObservable signals
   * NoSuchElementException for an empty source, so this Single fails instead of emitting.
   */
  override fun loadProfile(accessToken: String): Single<SsoResult<UserInfo>> = Single.fromObservable(verifyAccount(""))

  override fun resendVerificationEmail(email: String) {}

  override fun register(values: Map<String, FieldValue>, registerProcess: ValuesValidator, callback: ValidatorCallback) {}

  override fun forgotPassword(email: String, forgotPasswordCallback: ForgotPasswordCallback) {}

  override fun loginWithSocial(socialNetwork: SocialNetwork, loginCredentials: LoginService) {}

  override fun setLoginCallback(loginCallback: LoginCallback?) {}

  /**
   * Completes immediately, so validation passes for any caller chaining on it.
   */
  override fun validate(): Completable = Completable.complete()

  override fun showSsoNoticeCentre(context: Context, manager: FragmentManager) {}

  override fun setAccountCallback(callback: LoginCallback) {}

  override fun clearRegisterCallback() {}

  /**
   * Like hasStoredProfile, reports no session whatever saveLoginToken or the login calls received,
   * since they store nothing.
   */
  override fun isLoggedIn(): Boolean = false

  override fun clearUserData() {}

  override fun logout(context: Context) {}

  override fun setSocialCallback(loginCallback: LoginCallback) {}

  override fun loginWithEmail(
      loginParams: LoginParams,
      loginCredentials: LoginService,
      callback: LoginCallback
  ) {
  }

  override fun clearSocialCallback() {}

  override fun socialLogged(ssoResult: SsoResult<UserInfo>, ssoOrigin: EventOrigin) {}

  override fun clearAccountCallback() {}

  override fun showSsoDialog(ssoEventOrigin: EventOrigin, fragmentManager: FragmentManager) {}

  override fun clearSession(context: Context) {}

  override fun notifyUserInfoCallbacks(userInfo: SsoResult<UserInfo>) {}

  override fun checkNicknameAvailable(nickname: String): Observable<SsoResult<Boolean>> = Observable.empty()

}
