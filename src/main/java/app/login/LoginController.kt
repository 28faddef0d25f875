/*
 * Coordinates sign-in state. Email, social and registration attempts go to gateways, each
 * successful user is saved to profile storage, and every change is broadcast on a PublishSubject
 * of SSO events. A BehaviorSubject mirrors the current user: it starts empty, is filled from
 * storage once at construction, then follows each event, with plain events mapping back to empty.
 * Callbacks kept in mutable fields are one-shot: each is invoked once, then cleared. validate()
 * rechecks the stored user with the provider, and for certain error codes it drops the session and
 * keeps a notice.
 */
package app.login

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.auth.AccountGateway
import app.auth.ForgotPasswordGateway
import app.auth.LogoutHandler
import app.auth.LoginNavigator
import app.auth.NoticeStorage
import app.auth.UserProvider
import app.auth.UserStorage
import com.loginradius.androidsdk.resource.LoginUtil
import com.jaltevio.sso.data.email.LoginParams
import com.jaltevio.sso.data.email.ValuesValidator
import common.ResultOptional
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import login.dialog.LoginDialogFragment
import callback.ForgotPasswordCallback
import callback.LoginCallback
import callback.ValidatorCallback
import auth.register.SsoResult
import sso.core.AnalyticsEvent as SsoEvent
import sso.model.FieldValue
import sso.model.LoginService
import sso.model.SocialNetwork
import sso.model.UserInfo
import logging.Logger
import notice.SsoNoticeCentreDialogFragment

interface LoginController {

    fun showSsoDialog(ssoEventOrigin: SsoEvent.EventOrigin, fragmentManager: FragmentManager)

    fun showSsoNoticeCentre(context: Context, manager: FragmentManager)

    fun setAccountCallback(loginCallback: LoginCallback)

    fun getSsoEvents(): Observable<SsoEvent>

    fun hasStoredProfile(): Boolean

    fun verifyAccount(token: String): Observable<SsoResult<UserInfo>>

    fun updateNickname(accessToken: String, nickname: String): Observable<SsoResult<Boolean>>

    fun notifyUserInfoCallbacks(userInfo: SsoResult<UserInfo>)

    fun checkEmailAvailability(email: String): Observable<SsoResult<Unit>>

    fun resetPassword(accessToken: String, newPassword: String, confirmPassword: String): Observable<SsoResult<Boolean>>

    fun forgotPassword(email: String, forgotPasswordCallback: ForgotPasswordCallback)

    fun logout(context: Context)

    fun getAccessToken(): String

    fun clearAccountCallback()

    fun resendVerificationEmail(email: String)

    fun getUserInfo(): Single<SsoResult<UserInfo>>

    fun clearRegisterCallback()

    fun checkNicknameAvailable(nickname: String): Observable<SsoResult<Boolean>>

    fun loadProfile(accessToken: String): Single<SsoResult<UserInfo>>

    fun getUserInfoSubject(): BehaviorSubject<ResultOptional<UserInfo>>

    fun register(values: Map<String, FieldValue>, registerProcess: ValuesValidator, callback: ValidatorCallback)

    fun loginWithEmail(loginParams: LoginParams, loginCredentials: LoginService, callback: LoginCallback)

    fun setLoginCallback(loginCallback: LoginCallback?)

    fun isLoggedIn(): Boolean

    fun clearSocialCallback()

    fun loginWithSocial(socialNetwork: SocialNetwork, loginCredentials: LoginService)

    fun validate(): Completable

    fun socialLogged(ssoResult: SsoResult<UserInfo>, ssoOrigin: SsoEvent.EventOrigin = SsoEvent.EventOrigin.UnknownOrigin)

    fun clearUserData()

    fun setSocialCallback(loginCallback: LoginCallback)

    fun saveLoginToken(token: String)

    fun clearSession(context: Context)

    /**
     * The user itself lives in profileStorage. The instance holds only in-memory callbacks and
     * subjects, and uses the context for LoginUtil token access and session clearing.
     */
    class LoginControllerImpl(
        private val loginService: LoginNavigator,
        private val profileStorage: UserStorage,
        private val clearSessionService: LogoutHandler,
        private val forgotPasswordService: ForgotPasswordGateway,
        private val userValidationService: UserProvider,
        private val ssoNoticeStorage: NoticeStorage,
        private val accountVerificationService: AccountGateway,
        private val loginRadiusSdk: SsoService,
        private val context: Context
    ): LoginController {

        // Each callback field is a one-shot slot. Its setter fills it, notifyUserInfoCallbacks or
        // socialLogged invokes it and then nulls it, so a second result never reaches the same
        // callback.
        private var loginCallback: LoginCallback? = null
        private var accountCallback: LoginCallback? = null
        private var socialCallback: LoginCallback? = null
        private var registerCallback: ValidatorCallback? = null

        // Subscribers only see events emitted after they subscribe; nothing is replayed.
        private val ssoEvents: PublishSubject<SsoEvent> = PublishSubject.create()
        // Seeded with an empty value so any subscriber always receives a current value, even
        // before a user is known.
        private val userInfoSubject: BehaviorSubject<ResultOptional<UserInfo>> =
            BehaviorSubject.createDefault(ResultOptional.empty<UserInfo>())

        private fun clearLoginCallback() {
            loginCallback = null
        }

        // Storage is cleared first, then the session is closed, then a plain event is emitted,
        // which turns the info subject empty.
        private fun clearUsersData(userInfo: UserInfo) {
            profileStorage.clear()
            clearSession(context)
            ssoEvents.onNext(SsoEvent.plainEvent(userInfo))
        }

        // Only the listed codes act; any other error code leaves the stored user untouched. Both
        // results must carry non-null values here, because the !! operators otherwise throw, which
        // fails the Completable returned by validate().
        private fun handleValidateError(userInfoResult: SsoResult<UserInfo>, validateResult: SsoResult<UserInfo>) {
            // error codes for which the stored session is dropped and a notice is kept
            when (validateResult.ssoError!!.errorType) {
                -41,
                -38,
                -37,
                -28,
                -21 -> {
                    ssoNoticeStorage.add(validateResult.ssoError!!.label)
                    clearUsersData(userInfoResult.value!!)
                }
                -40 -> {
                    // For -40, the session survives when the stored user is verified. An
                    // unverified user with -40 is handled the same way as -21.
                    if (!userInfoResult.value!!.isVerified) {
                        ssoNoticeStorage.add(validateResult.ssoError!!.label)
                        clearUsersData(userInfoResult.value!!)
                    }
                }
            }
        }

        private fun handleValidateSuccess(userInfoResult: SsoResult<UserInfo>) {
            // Overwrites the local copy with the user returned by the provider.
            profileStorage.saveUser(userInfoResult.value!!)
        }

        private fun onAccountVerified(userInfoResult: SsoResult<UserInfo>) {
            // Failures are ignored here; the caller still receives them through the Observable
            // returned by verifyAccount.
            if (userInfoResult.isSuccess) {
                val userInfo = userInfoResult.value!!
                profileStorage.saveUser(userInfo)
                ssoEvents.onNext(SsoEvent.simpleEvent(userInfo))
            }
        }

        private fun notifyLoginCallback(callback: LoginCallback, userInfoResult: SsoResult<UserInfo>) {
            // Storage and events are updated before the caller's callback runs, so the callback
            // can already read the saved user.
            emitSsoResult(userInfoResult, SsoEvent.EventOrigin.UnknownOrigin)
            callback.onResult(userInfoResult)
        }

        // Shared by email login and socialLogged. A failed result neither touches storage nor
        // emits an event.
        private fun emitSsoResult(userInfoResult: SsoResult<UserInfo>, origin: SsoEvent.EventOrigin) {
            if (userInfoResult.isSuccess) {
                val userInfo = userInfoResult.value!!
                profileStorage.saveUser(userInfo)
                ssoEvents.onNext(SsoEvent.originEvent(userInfo, origin))
            }
        }

        // Same pattern as emitSsoResult but with a tracked event; the callback runs for failures
        // too.
        private fun notifyRegisterResult(callback: ValidatorCallback, userInfoResult: SsoResult<UserInfo>) {
            if (userInfoResult.isSuccess) {
                val user = userInfoResult.value!!
                profileStorage.saveUser(user)
                ssoEvents.onNext(SsoEvent.trackedEvent(user))
            }
            callback.onResult(userInfoResult)
        }

        @SuppressLint("CheckResult")
        private fun setupInfoSubject() {
            Logger.log(">>> Setting up info subject")
            // Merges one read of the stored user with every later SSO event. getUserInfo has no
            // scheduler here, so that storage read happens synchronously during construction.
            Observable.merge(
                getUserInfo()
                    .map { ResultOptional.of(it.value) }
                    .toObservable(),
                getSsoEvents().map {
                    // For example, logout emits a plain event, so the subject becomes empty; a
                    // login emits an origin event, so the subject holds that user.
                    when (it) {
                        is SsoEvent.PlainEvent -> ResultOptional.empty<UserInfo>()
                        else -> ResultOptional.of(it.userInfo)
                    }
                }
            )
                .doOnNext { Logger.log(">>> User Info Subject Updated") }
                .subscribe { userInfoSubject.onNext(it) }
        }

        // Called only after the local read succeeded. The provider's answer decides whether the
        // local copy is refreshed or possibly cleared.
        private fun validate(userInfoResult: SsoResult<UserInfo>) =
            userValidationService
                .getUser()
                .flatMapCompletable { validateResult ->
                    Completable.fromAction {
                        if (validateResult.isSuccess) {
                            handleValidateSuccess(validateResult)
                        } else {
                            handleValidateError(userInfoResult, validateResult)
                        }
                    }
                }

        // Must run after the property initializers above, because setupInfoSubject uses ssoEvents
        // and userInfoSubject.
        init {
            setupInfoSubject()
        }

        override fun clearSession(context: Context) {
            clearSessionService.logout(context)
        }

        override fun showSsoDialog(ssoEventOrigin: SsoEvent.EventOrigin, fragmentManager: FragmentManager) {
            LoginDialogFragment.newInstance(ssoEventOrigin, fragmentManager)
        }

        override fun showSsoNoticeCentre(context: Context, manager: FragmentManager) {
            // Acts only when a notice is pending: the user is logged out, then the message is
            // popped, so the same notice is not shown twice.
            if (ssoNoticeStorage.hasMessage()) {
                val applicationContext = context.applicationContext
                logout(applicationContext)
                SsoNoticeCentreDialogFragment.newInstance(ssoNoticeStorage.popMessage())
                    .show(manager, "SsoNoticeCentreDialogFragment")
            }
        }

        override fun setAccountCallback(loginCallback: LoginCallback) {
            // The result reaches this callback later through notifyUserInfoCallbacks.
            this.accountCallback = loginCallback
            loginService.openRegister()
        }

        override fun getSsoEvents(): Observable<SsoEvent> {
            return ssoEvents
        }

        override fun hasStoredProfile(): Boolean {
            return profileStorage.isLoggedIn()
        }

        override fun verifyAccount(token: String): Observable<SsoResult<UserInfo>> {
            // Nothing runs until the Observable is subscribed. Each successful emission is saved
            // and announced before downstream subscribers see it.
            return accountVerificationService.fetchUserByToken(token)
                .doOnNext { this.onAccountVerified(it) }
        }

        override fun updateNickname(accessToken: String, nickname: String): Observable<SsoResult<Boolean>> =
            loginRadiusSdk.updateNickname(accessToken, nickname)

        override fun notifyUserInfoCallbacks(userInfo: SsoResult<UserInfo>) {
            // Order is register, login, account. Each present callback gets the same result and is
            // cleared, so a later call reaches none of them.
            registerCallback?.let {
                it.onResult(userInfo)
                clearRegisterCallback()
            }

            loginCallback?.let {
                it.onResult(userInfo)
                clearLoginCallback()
            }

            accountCallback?.let {
                it.onResult(userInfo)
                clearAccountCallback()
            }
        }

        override fun checkEmailAvailability(email: String): Observable<SsoResult<Unit>> =
            accountVerificationService.fetchEmailStatus(email)

        override fun resetPassword(accessToken: String, newPassword: String, confirmPassword: String): Observable<SsoResult<Boolean>> =
            loginRadiusSdk.resetPassword(accessToken, newPassword, confirmPassword)

        override fun forgotPassword(email: String, forgotPasswordCallback: ForgotPasswordCallback) {
            forgotPasswordService.sendPasswordReset(email, forgotPasswordCallback)
        }

        override fun logout(context: Context) {
            try {
                // The user is read before clearing so the plain event can carry it. If the cast or
                // any later step throws, the catch skips the remaining steps.
                val user = profileStorage.getUser().value as UserInfo
                profileStorage.clear()
                ssoEvents.onNext(SsoEvent.plainEvent(user))
                clearSession(context)
            } catch (e: Exception) {
            }

        }

        // Reads the token that saveLoginToken stored through LoginUtil.
        override fun getAccessToken(): String = LoginUtil(context).accessToken

        override fun clearAccountCallback() {
            accountCallback = null
        }

        override fun resendVerificationEmail(email: String) {
            this.accountVerificationService.showAccountCreated(email)
        }

        override fun getUserInfo(): Single<SsoResult<UserInfo>> {
            // Deferred: storage is read on each subscription, not when the Single is created.
            return Single.fromCallable { profileStorage.getUser() }
        }

        override fun clearRegisterCallback() {
            registerCallback = null
        }

        override fun checkNicknameAvailable(nickname: String): Observable<SsoResult<Boolean>> {
            return loginRadiusSdk.resendVerification(nickname, context)
        }

        override fun loadProfile(accessToken: String): Single<SsoResult<UserInfo>> {
            // Uses the social login call with the given token. On success the user is saved, and a
            // default event updates the info subject.
            return loginRadiusSdk
                .socialLogin(accessToken)
                .doOnSuccess { result ->
                    if (result.isSuccess) {
                        val userInfo = result.value!!
                        profileStorage.saveUser(userInfo)
                        ssoEvents.onNext(SsoEvent.defaultEvent(userInfo))
                    }
                }
        }

        override fun getUserInfoSubject(): BehaviorSubject<ResultOptional<UserInfo>> = userInfoSubject

        override fun register(values: Map<String, FieldValue>, registerProcess: ValuesValidator, callback: ValidatorCallback) {
            // Wraps the caller's callback so storage and the tracked event are updated before it
            // runs.
            registerProcess.validate(values, object: ValidatorCallback {
                override fun onResult(userInfo: SsoResult<UserInfo>) =
                    notifyRegisterResult(callback, userInfo)
            })
        }

        override fun loginWithEmail(
            loginParams: LoginParams,
            loginCredentials: LoginService,
            callback: LoginCallback
        ) {
            // The gateway's result passes through notifyLoginCallback, which saves and emits
            // before calling back.
            loginCredentials.login(loginParams, object : LoginCallback {
                override fun onResult(userInfo: SsoResult<UserInfo>) =
                    notifyLoginCallback(callback, userInfo)
            })
        }

        override fun setLoginCallback(loginCallback: LoginCallback?) {
            // Accepts null to drop a pending callback; the register screen is opened either way.
            this.loginCallback = loginCallback
            loginService.openRegister()
        }

        override fun isLoggedIn(): Boolean {
            // Reflects only whether a profile is stored, not whether the provider still accepts
            // it; validate() performs that check.
            return hasStoredProfile()
        }

        override fun clearSocialCallback() {
            socialCallback = null
        }

        override fun loginWithSocial(socialNetwork: SocialNetwork, loginCredentials: LoginService) {
            loginCredentials.socialLogin(socialNetwork)
        }

        override fun validate(): Completable {
            // When the local read fails, clearing happens only if the result still carries a
            // value. A failure with no value completes without any effect.
            return getUserInfo()
                .flatMapCompletable { userInfoResult ->
                    if (userInfoResult.isSuccess) {
                        validate(userInfoResult)
                    } else {
                        Completable.fromAction { userInfoResult.value?.let { clearUsersData(it) } }
                    }
                }
        }

        override fun socialLogged(
            ssoResult: SsoResult<UserInfo>,
            ssoOrigin: SsoEvent.EventOrigin
        ) {
            // Emits with the caller's origin, then serves the pending login and social callbacks,
            // each once.
            emitSsoResult(ssoResult, ssoOrigin)
            loginCallback?.let {
                it.onResult(ssoResult)
                clearLoginCallback()
            }
            socialCallback?.let {
                it.onResult(ssoResult)
                clearSocialCallback()
            }
        }

        override fun clearUserData() {
            // Clears storage only. No event is emitted and the session stays open, unlike logout.
            profileStorage.clear()
        }

        override fun setSocialCallback(loginCallback: LoginCallback) {
            this.socialCallback = loginCallback
            loginService.openEmailLogin()
        }

        override fun saveLoginToken(token: String) {
            // Persists the token that getAccessToken later returns.
            LoginUtil(context).setLogin(token)
        }
    }
}
