/*
 * Exposes single-sign-on account operations as RxJava streams: email verification, nickname
 * update, password flows, consents, social login and registration. SsoServiceImpl hands most of
 * them to a helper built fresh on each call from the injected config, remote endpoints and error
 * mapper. Results mostly arrive wrapped in SsoResult, so failures travel as values rather than
 * stream errors. Registration is the one chained flow: it fetches a SOTT, keeps it in a shared
 * holder, fetches the active consent forms, then registers with both. The web login, native login
 * and social provider accessors need initializeSdk to have run first, and they throw otherwise.
 */
package app.login

import android.content.Context
import app.sso.ConsentFetcher
import app.sso.ConsentSubmitter
import app.sso.EmailResendService
import app.sso.EmailVerificationService
import app.sso.PasswordResetService
import app.sso.RegistrationService
import app.sso.SottService
import app.sso.UserProfileRepository
import app.sso.UsernameAvailabilityChecker
import app.sso.UsernameService
import auth.register.LoginRadiusErrorMapper
import auth.register.RegistrationData
import auth.register.SocialProvidersRepository
import auth.register.SsoResult
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import com.jaltevio.sso.data.email.FieldValueMapper
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.jvm.internal.Ref
import sso.core.SsoError
import sso.model.ConsentForms
import sso.model.SocialNetwork
import sso.model.UserInfo

interface SsoService {
    fun verifyEmail(verifyToken: String): Observable<SsoResult<UserInfo>>
    fun updateNickname(accessToken: String, nickname: String): Observable<SsoResult<Boolean>>
    fun forgotPassword(email: String): Observable<SsoResult<Unit>>
    fun resetPassword(
        resetToken: String,
        newPassword: String,
        confirmNewPassword: String
    ): Observable<SsoResult<Boolean>>
    fun updateConsents(accessToken: String, consents: ConsentForms): Observable<SsoResult<Boolean>>
    fun getWebLogin(): LoginRadiusSDK.WebLogin
    fun getSocialProviders2(): Observable<SsoResult<List<SocialNetwork>>>
    fun getNativeLogin(): LoginRadiusSDK.NativeLogin
    fun getConsentForms(): Observable<ConsentForms>
    fun socialLoginChecked(accessToken: String): Single<SsoResult<UserInfo>>
    fun socialLogin(accessToken: String): Single<SsoResult<UserInfo>>
    fun resendVerification(
        username: String?,
        context: Context
    ): Observable<SsoResult<Boolean>>
    fun register(registrationData: RegistrationData): Observable<SsoResult<UserInfo>>

    /**
     * Keeps no mutable state of its own; every field is injected through the constructor and only
     * read afterwards.
     */
    class SsoServiceImpl(
        private val context: Context,
        private val ssoConfig: SsoConfig,
        private val ssoProvidersRepository: SocialProvidersRepository,
        private val registerMapper: FieldValueMapper<RegistrationData>,
        private val remoteService: LoginRadiusRemoteService.Endpoints,
        private val errorMapper: LoginRadiusErrorMapper
    ) : SsoService {

        /**
         * Fetches a SOTT (Session One Time Token) from the SSO service.
         */
        private fun fetchSott(apiKey: String, apiSecret: String): Observable<SsoResult<String>> {
            // A new SottService is created on every call, and the token comes back inside an
            // SsoResult that onSottReceived inspects.
            return SottService(remoteService).generateSott2(apiKey, apiSecret)
        }

        /**
         * Handles the response from a SOTT request, extracting the token if
         * successful or handling errors if it fails.
         */
        private fun onSottReceived(sott: Ref.ObjectRef<Any?>, sottResult: SsoResult<String>): Observable<ConsentForms> {
            // On success the token is written into the shared holder before consent forms are
            // requested, so registerWithConsents can read it later; the !! assumes a successful
            // result always carries a value.
            if (sottResult.isSuccess) {
                sott.element = sottResult.value!!
                return getConsentForms()
            } else {
                TODO("handle sott request errors")
            }
        }

        /**
         * Initiates user registration with the SSO service
         * using the provided SOTT and consent forms.
         */
        private fun registerWithConsents(
            sott: Ref.ObjectRef<Any?>,
            registrationData: RegistrationData,
            consentForms: ConsentForms
        ): Observable<SsoResult<UserInfo>> {
            // The cast needs the holder to contain a String, which holds because register seeds it
            // with one and onSottReceived overwrites it only with a String.
            return RegistrationService(ssoConfig).register2(
                sott.element as String,
                consentForms,
                registrationData,
                errorMapper,
                registerMapper
            )
        }

        override fun verifyEmail(verifyToken: String): Observable<SsoResult<UserInfo>> {
            return EmailVerificationService(context, ssoConfig).verifyEmail2(verifyToken, errorMapper)
        }

        override fun updateNickname(accessToken: String, nickname: String): Observable<SsoResult<Boolean>> {
            return UsernameService(errorMapper).updateUsername2(accessToken, nickname)
        }

        override fun forgotPassword(email: String): Observable<SsoResult<Unit>> {
            return EmailResendService().resendVerificationEmail(email, errorMapper)
        }

        override fun resetPassword(
            resetToken: String,
            newPassword: String,
            confirmNewPassword: String
        ): Observable<SsoResult<Boolean>> {
            return PasswordResetService(errorMapper).resetPassword(resetToken, newPassword, confirmNewPassword)
        }

        override fun updateConsents(accessToken: String, consents: ConsentForms): Observable<SsoResult<Boolean>> {
            // The API key comes from ssoConfig, and the caller's access token identifies whose
            // consents are submitted.
            return ConsentSubmitter(context, remoteService).submitConsents(ssoConfig.apiKey, accessToken, consents)
        }

        override fun getWebLogin(): LoginRadiusSDK.WebLogin {
            // The returned login object has isRequired set to false; when the SDK fails
            // validation, an IllegalArgumentException is thrown instead of returning an unusable
            // object.
            if (isSdkInitialized()) {
                return LoginRadiusSDK.WebLogin().apply { isRequired = false }
            } else {
                throw IllegalArgumentException("LoginRadius must be initialized before use")
            }
        }

        override fun getSocialProviders2(): Observable<SsoResult<List<SocialNetwork>>> {
            if (isSdkInitialized()) {
                // The repository yields a single value, which is converted to an Observable to
                // match the other stream-returning methods.
                return ssoProvidersRepository.getSocialProviders().toObservable()
            } else {
                throw IllegalArgumentException("LoginRadius must be initialized before use")
            }
        }

        override fun getNativeLogin(): LoginRadiusSDK.NativeLogin {
            if (isSdkInitialized()) {
                return LoginRadiusSDK.NativeLogin().apply { isRequired = false }
            } else {
                throw IllegalArgumentException("LoginRadius must be initialized before use")
            }
        }

        override fun getConsentForms(): Observable<ConsentForms> {
            return ConsentFetcher(remoteService).fetchActiveConsents(ssoConfig.apiKey)
        }

        override fun socialLoginChecked(accessToken: String): Single<SsoResult<UserInfo>> {
            // An empty token short-circuits to a failure with a fixed error code and a localized
            // label, without any remote call; for example "" fails here, while a token of one
            // space is not empty and goes on to socialLogin.
            return if (accessToken.isEmpty()) {
                Single.just(
                    SsoResult.failure(
                        SsoError.SsoErrorBuilder(-40)
                            .addLabel(context.resources.getString(R.string.trinity_mirror_error_empty_token_error))
                            .build()
                    )
                )
            } else {
                socialLogin(accessToken)
            }
        }

        override fun socialLogin(accessToken: String): Single<SsoResult<UserInfo>> {
            // Performs no input check of its own; socialLoginChecked adds the empty-token guard in
            // front of this call.
            return UserProfileRepository(ssoConfig, errorMapper).fetchUserInfo(accessToken)
        }

        override fun resendVerification(
            username: String?,
            context: Context
        ): Observable<SsoResult<Boolean>> {
            return UsernameAvailabilityChecker().checkUsername(username, errorMapper, context)
        }

        override fun register(registrationData: RegistrationData): Observable<SsoResult<UserInfo>> {
            // The ObjectRef is a mutable box shared by both flatMap lambdas. It carries the token
            // from the first step to the third, because the middle step emits only consent forms.
            val sott = Ref.ObjectRef<Any?>()
            sott.element = ""
            // Order matters: the token must be fetched and stored before consent forms are loaded,
            // and both must exist before the registration request is sent; each flatMap starts
            // only after the previous step emits.
            return fetchSott(ssoConfig.apiKey, ssoConfig.apiSecret)
                .flatMap { sottResult -> onSottReceived(sott, sottResult) }
                .flatMap { consentForms -> registerWithConsents(sott, registrationData, consentForms) }
        }

        fun initializeSdk() {
            ssoConfig.apiKey

            // Pushes the API key, site name and verification and reset-password URLs from
            // ssoConfig into the SDK; afterwards the SDK accessors above pass their
            // isSdkInitialized check.
            LoginRadiusSDK.Initialize().apply {
                setApiKey(ssoConfig.apiKey)
                setSiteName(ssoConfig.siteName)
                setVerificationUrl(ssoConfig.verificationUrl)
                setResetPasswordUrl(ssoConfig.forgotPasswordUrl)
            }
        }

        fun isSdkInitialized(): Boolean {
            // Asks the SDK itself whether it is configured, so the answer reflects the SDK's
            // global state rather than a flag kept by this class.
            return LoginRadiusSDK.validate()
        }
    }
}
