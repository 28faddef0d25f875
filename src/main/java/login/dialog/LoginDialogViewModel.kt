package login.dialog

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.auth.UserStorage
import app.login.LoginController
import auth.register.SsoResult
import callback.LoginCallback
import common.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import navigation.OnLinkClickListener
import sso.callback.SocialLoginCallback
import sso.core.AnalyticsEvent.EventOrigin
import sso.core.SsoError
import sso.model.LoginService
import sso.model.SocialLoginController
import sso.model.SocialNetwork
import sso.model.UserInfo

/**
 * Backs the sign-in dialog: starts registration or the Google sign-in, turns the sign-in screen's
 * result into a LoginState, and opens the legal pages.
 */
class LoginDialogViewModel(
    private val account: LoginController,
    private val schedulerProvider: SchedulerProvider,
    userStore: UserStorage,
    tracker: AnalyticsTracker,
    private val legalLinks: OnLinkClickListener
) : ViewModel() {

    private val loginState: PublishSubject<LoginState> = PublishSubject.create()
    private var loginServiceProvider: (() -> LoginService)? = null

    init {
        tracker.logSsoLoginDialogOpened()
    }

    fun observeLoginState(): Observable<LoginState> =
        loginState.compose(schedulerProvider.observableTransformer())

    fun openTerms(context: Context) {
        legalLinks.onDetach(context)
    }

    fun openPrivacy(context: Context) {
        legalLinks.onAttach(context)
    }

    // Opens the register screen; its result comes back through the login callback.
    fun register() {
        account.setLoginCallback(object : LoginCallback {
            override fun onResult(result: SsoResult<UserInfo>) = emitResult(result)
        })
    }

    // The provider is kept for the activity result, and the Google sign-in is started with it.
    fun setLoginServiceProvider(provider: () -> LoginService) {
        loginServiceProvider = provider
        account.loginWithSocial(SocialNetwork.GOOGLE, provider())
    }

    /**
     * The sign-in screen returns the access token as "accesstoken"; it is saved, the profile
     * loaded with it, and the result recorded on the account with the dialog's origin.
     */
    fun processActivityResult(intent: Intent?, origin: EventOrigin, provider: () -> LoginService) {
        val accessToken = intent?.getStringExtra("accesstoken") ?: ""
        account.saveLoginToken(accessToken)
        val loginService = (loginServiceProvider ?: provider)() as SocialLoginController
        loginService.loadProfile(accessToken, object : SocialLoginCallback {
            override fun logged(userInfo: SsoResult<UserInfo>) {
                if (userInfo.isSuccess) {
                    account.socialLogged(userInfo, origin)
                }
                emitResult(userInfo)
            }
        })
    }

    private fun emitResult(result: SsoResult<UserInfo>) {
        val error = result.ssoError
        loginState.onNext(
            if (result.isSuccess || error == null) LoginState.Success(result) else LoginState.Failure(error)
        )
    }

    sealed class LoginState {
        data class Success(val result: SsoResult<UserInfo>) : LoginState()
        data class Failure(val error: SsoError) : LoginState()
    }
}
