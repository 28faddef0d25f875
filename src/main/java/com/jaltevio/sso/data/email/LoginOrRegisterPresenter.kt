/*
 * Presents a login-or-register screen: it loads the available social providers as soon as it is
 * built, starts social logins, and turns results from other activities into user info on its view.
 * Construction shows progress and subscribes right away, so the view must be ready before the
 * presenter is created. Activity results are routed by request and result code to one of three
 * handlers: a token login that loads a profile, a finished registration, or a stored-user lookup.
 * Successes go to analytics and the view, failures to handleError or the view's error display, and
 * dispose clears every pending subscription.
 */
package com.jaltevio.sso.data.email

import android.app.Activity
import android.content.Intent
import app.login.LoginController
import app.login.SsoService
import app.rx.disposable.DisposableBag
import auth.register.LoginRadiusErrorMapper
import auth.register.SsoResult
import common.SchedulerProvider
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import analytics.SsoAnalytics
import sso.callback.SocialLoginCallback
import sso.core.SsoError
import sso.model.LoginService
import sso.model.SocialLoginController
import sso.model.SocialNetwork
import sso.model.SocialProvider
import sso.model.UserInfo

public class LoginOrRegisterPresenter(
    private val view: LoginOrRegisterView,
    private val account: LoginController,
    private val loginRadius: SsoService,
    private val analytics: SsoAnalytics,
    private val errorMapper: LoginRadiusErrorMapper,
    private val schedulerProvider: SchedulerProvider,
    private val loginCredentialsProvider: () -> LoginService
) {
    /**
     * Holds every Rx subscription the presenter starts; only dispose clears it.
     */
    private val disposables = DisposableBag()

    private fun <T> applySchedulers(): ObservableTransformer<T, T> = schedulerProvider.observableTransformer()

    private fun userInfoTransformer(): SingleTransformer<SsoResult<UserInfo>, SsoResult<UserInfo>> = schedulerProvider.singleTransformer()

    init {
        subscribeLoginStatus()
    }

    private fun subscribeLoginStatus() {
        view.showProgress()
        disposables.add(
            loginRadius.getSocialProviders2()
                .compose(applySchedulers())
                .subscribe({ result ->
                    if (result.isSuccess) {
                        // An empty provider list shows the no-networks state, otherwise the view
                        // gets one call per provider; the login-complete callback fires in both
                        // cases.
                        if (result.value!!.isEmpty()) {
                            view.showNoSocialNetworks()
                        } else {
                            for (socialNetwork in result.value!!) {
                                view.showSocialNetwork(socialNetwork)
                            }
                        }
                        view.hideProgress()
                        view.onLoginComplete()
                    } else {
                        // On failure, progress is hidden and the no-networks state is shown before
                        // the error, so the screen stops showing progress without offering any
                        // choices.
                        view.hideProgress()
                        view.showNoSocialNetworks()
                        view.showError(result.ssoError!!)
                    }
                }, { throwable ->
                    view.hideProgress()
                    view.showNoSocialNetworks()
                    view.showError(errorMapper.map(throwable))
                })
        )
    }

    /**
     * Reached after a stored-user result; it fetches user info and either records the login or
     * reports the error.
     */
    private fun subscribeUserInfo() {
        disposables.add(
            account.getUserInfo()
                .compose(userInfoTransformer())
                .subscribe({ result ->
                    if (result.isSuccess) {
                        onUserInfoReceived(result)
                    } else {
                        handleError(result.ssoError!!)
                    }
                }, { throwable ->
                    handleError(errorMapper.map(throwable))
                })
        )
    }

    private fun onUserInfoReceived(result: SsoResult<UserInfo>) {
        analytics.trackLoginSuccess()
        view.hideProgress()
        view.showUserInfo(result)
    }

    private fun handleRegisteredEmail(data: Intent?) {
        // A missing intent or extra gives an empty address, which is still passed to the view.
        val registeredEmail = data?.getStringExtra("registered_email_address") ?: ""
        disposables.add(
            account.getUserInfo()
                .compose(userInfoTransformer())
                .subscribe({ result ->
                    if (result.isSuccess) {
                        analytics.trackLogin(result.value!!, SocialProvider.EmailProvider)
                    }
                    // The callbacks are notified for both success and failure results, but
                    // analytics tracks only a success.
                    account.notifyUserInfoCallbacks(result)
                    view.showRegisteredEmail(registeredEmail)
                }, {
                    // A thrown error skips the callbacks but still shows the registered address.
                    view.showRegisteredEmail(registeredEmail)
                })
        )
    }

    private fun handleError(error: SsoError) {
        view.hideProgress()
        view.showError(error)
        analytics.trackError(error.errorType)
    }

    private fun handleAccessToken(data: Intent?) {
        // The token is saved before the profile load starts, so it stays stored even if the load
        // fails.
        val accessToken = data?.getStringExtra("accesstoken") ?: ""
        account.saveLoginToken(accessToken)
        (loginCredentialsProvider() as SocialLoginController).loadProfile(accessToken, object : SocialLoginCallback {
            override fun logged(result: SsoResult<UserInfo>) {
                if (result.isSuccess) {
                    finishLogin(result)
                } else {
                    handleError(result.ssoError!!)
                }
            }
        })
    }

    /**
     * Unlike onUserInfoReceived, this hands the result to the controller before tracking it and
     * showing it.
     */
    private fun finishLogin(result: SsoResult<UserInfo>) {
        account.socialLogged(result)
        analytics.trackLoginSuccess()
        view.hideProgress()
        view.showUserInfo(result)
    }

    public fun dispose() {
        disposables.clear()
    }

    // Request 200 with result 2: access token login; request 2: registration; request 1: stored user.
    public fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other pair is ignored, including a non-OK result for request codes 1 or 2.
        if (requestCode == 200 && resultCode == 2) {
            handleAccessToken(data)
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            handleRegisteredEmail(data)
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            subscribeUserInfo()
        }
    }

    public fun logout() {
        account.clearSocialCallback()
    }

    /**
     * Shows progress and hands off to the controller; this method does not hide the progress
     * itself.
     */
    public fun loginWithSocialNetwork(socialNetwork: SocialNetwork) {
        val loginService = loginCredentialsProvider()
        view.showProgress()
        account.loginWithSocial(socialNetwork, loginService)
    }

    /**
     * Screen callbacks the presenter drives; the handlers above pair each showProgress with a
     * later hideProgress.
     */
    public interface LoginOrRegisterView {
        public fun showNoSocialNetworks()
        public fun showError(error: SsoError)
        public fun hideProgress()
        public fun showProgress()
        public fun showUserInfo(result: SsoResult<UserInfo>)
        public fun onLoginComplete()
        public fun showSocialNetwork(socialNetwork: SocialNetwork)
        public fun showRegisteredEmail(email: String)
    }
}
