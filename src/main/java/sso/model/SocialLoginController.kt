/*
 * Drives sign-in. Email/password login and token login both end in loadProfile, which asks
 * SsoService.socialLogin for the user and reports an SsoResult<UserInfo> to a callback. When that
 * result carries error type -36, the flow goes to acceptConsents, which fetches the consent forms,
 * submits them with the same token, then calls socialLogin once more and reports what it returns.
 * socialLogin takes no callback; it only starts the native or web SDK flow on the activity.
 * Instances come from create, which pulls dependencies from the Hilt entry point.
 */
package sso.model

import android.app.Activity
import app.auth.ConsentRepository
import app.login.SsoService
import auth.register.LoginRadiusErrorMapper
import auth.register.SsoResult
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.LoginUtil
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.login.LoginData
import com.jaltevio.sso.data.email.LoginParams
import common.SchedulerProvider
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import callback.LoginCallback
import sso.callback.SocialLoginCallback
import di.SsoDaggerEntryPoint

class SocialLoginController internal constructor(
    private val loginRadius: SsoService,
    private val activity: Activity,
    private val errorMapper: LoginRadiusErrorMapper,
    private val consentsService: ConsentRepository,
    private val schedulerProvider: SchedulerProvider
) :
    LoginService {

    /**
     * Reference to the latest loadProfile subscription; each call reassigns it.
     */
    private var profileDisposable: Disposable? = null
    /**
     * Reference to the latest acceptConsents subscription; each call reassigns it.
     */
    private var socialDisposable: Disposable? = null

    /**
     * Wraps the LoginCallback so the shared profile flow can report through SocialLoginCallback;
     * email login calls this once it has a token.
     */
    fun loginWithToken(token: String, loginCallback: LoginCallback) {
        loadProfile(token, SocialLoginCallbackAdapter(loginCallback))
    }

    /**
     * Reached only from loadProfile on error type -36. It does not check for -36 again, so a
     * second -36 from the retried login goes straight to the callback as a failure.
     */
    private fun acceptConsents(token: String, socialLoginCallback: SocialLoginCallback) {
        socialDisposable = consentsService.getConsentForms()
            .flatMap {
                consentsService.submitConsent(token, it)
            }
            .flatMap { loginRadius.socialLogin(token).toObservable() }
            .compose(applyObservableSchedulers())
            .subscribe({
                if (it.isSuccess) {
                    socialLoginCallback.logged(it)
                } else {
                    socialLoginCallback.logged(SsoResult.failure(it.ssoError!!))
                }
            }, { e -> socialLoginCallback.logged(SsoResult.failure(errorMapper.map(e))) })
    }

    /**
     * Success goes straight to the callback. A failure is either sent into the consent flow or
     * reported with its own error.
     */
    fun loadProfile(token: String, socialLoginCallback: SocialLoginCallback) {
        profileDisposable = loginRadius.socialLogin(token)
            .compose(applySingleSchedulers())
            .subscribe({
                if (it.isSuccess) {
                    socialLoginCallback.logged(it)
                } else {
                    val ssoError = it.ssoError

                    if (ssoError != null) {
                        // -36: the user's consents have not been submitted yet
                        if (ssoError.errorType == -36) {
                            // Passes the same callback on, so the consent path reports the final
                            // outcome.
                            acceptConsents(token, socialLoginCallback)
                        } else {
                            socialLoginCallback.logged(SsoResult.failure(ssoError))
                        }
                    }
                }
            }, { e -> socialLoginCallback.logged(SsoResult.failure(errorMapper.map(e))) })
    }

    override fun login(loginParams: LoginParams, loginCallback: LoginCallback) {
        val params = QueryParams().apply {
            setEmail(loginParams.email)
            setPassword(loginParams.password)
        }
        AuthenticationAPI().login(activity, params, object : AsyncHandler<LoginData> {
            override fun onSuccess(data: LoginData) {
                // Hands the access token to LoginUtil.setLogin before the profile is loaded with
                // that token.
                LoginUtil(activity.applicationContext).setLogin(data.accessToken)
                loginWithToken(data.accessToken, loginCallback)
            }

            override fun onFailure(error: Throwable, errorcode: String) {
                // The errorcode string is ignored; only the Throwable is mapped.
                loginCallback.onResult(SsoResult.failure(errorMapper.map(error)))
            }
        })
    }

    /**
     * Facebook and Google use the native SDK with setSocialAppName, while Twitter and Apple use
     * the web SDK with setProvider. Every branch passes the network's appName and request code 200
     * with the activity.
     */
    override fun socialLogin(socialNetwork: SocialNetwork) {
        val nativeSDK = loginRadius.getNativeLogin()
        val webSDK = loginRadius.getWebLogin()
        when (socialNetwork) {
            SocialNetwork.FACEBOOK -> {
                nativeSDK.setSocialAppName(socialNetwork.appName)
                nativeSDK.startFacebookNativeLogin(activity, 200)
            }
            SocialNetwork.GOOGLE -> {
                nativeSDK.setSocialAppName(socialNetwork.appName)
                nativeSDK.startGoogleNativeLogin(activity, 200)
            }
            SocialNetwork.TWITTER -> {
                webSDK.setProvider(socialNetwork.appName)
                webSDK.startWebLogin(activity, 200)
            }
            SocialNetwork.APPLE -> {
                webSDK.setProvider(socialNetwork.appName)
                webSDK.startWebLogin(activity, 200)
            }
        }
    }


    /**
     * Both helpers delegate to SchedulerProvider, so the threading of the Single and Observable
     * chains is set in one place.
     */
    private fun <T : Any> applySingleSchedulers(): SingleTransformer<T, T> =
        schedulerProvider.singleTransformer()

    private fun <T> applyObservableSchedulers(): ObservableTransformer<T, T> =
        schedulerProvider.observableTransformer()

    internal class SocialLoginCallbackAdapter(private val loginCallback: LoginCallback) :
        SocialLoginCallback {
        // Forwards each result unchanged to onResult.
        override fun logged(userInfo: SsoResult<UserInfo>) {
            loginCallback.onResult(userInfo)
        }
    }

    companion object {

        /**
         * The activity is kept for the SDK calls that need it, while the other four dependencies
         * come from the application-level entry point.
         */
        fun create(activity: Activity): LoginService = EntryPointAccessors.fromApplication(
            activity.applicationContext,
            SsoDaggerEntryPoint::class.java
        ).let { ep ->
            SocialLoginController(
                ep.ssoService(),
                activity,
                ep.errorMapper(),
                ep.consentRepository(),
                ep.schedulerProvider()
            )
        }
    }
}
