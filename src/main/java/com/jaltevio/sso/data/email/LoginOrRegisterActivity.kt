/*
 * Offers two ways to sign in. Social buttons are added each time the presenter calls
 * showSocialNetwork, and a tap goes back to presenter.loginWithSocialNetwork. A typed address is
 * checked by EmailCheckViewModel, and the resulting state decides whether the registration screen
 * or the email sign-in screen opens. Both child screens are started for a result, and
 * onActivityResult passes every result to the presenter, which then calls back through the
 * LoginOrRegisterView methods. The screen finishes with RESULT_OK only through showUserInfo.
 */
package com.jaltevio.sso.data.email

import analytics.SsoAnalytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.login.LoginController
import app.login.R
import app.login.SsoService
import app.login.StringResources
import auth.register.LoginRadiusErrorMapper
import auth.register.SsoResult
import com.jaltevio.sso.data.email.EmailCheckViewModel.EmailCheckState
import common.SchedulerProvider
import io.reactivex.disposables.Disposable
import sso.core.SsoError
import sso.core.SsoViewModelFactory
import sso.model.SocialLoginController
import sso.model.SocialNetwork
import sso.model.UserInfo

/**
 * Sign in with a social network, or enter an email address: an address with no account goes on to
 * registration, any other to the email sign-in screen.
 */
class LoginOrRegisterActivity : HiltLoginOrRegisterActivityBase(),
    LoginOrRegisterPresenter.LoginOrRegisterView {

    /**
     * All five are set from outside this class and must be set before onCreate runs, because the
     * presenter is built from all of them there.
     */
    lateinit var errorMapper: LoginRadiusErrorMapper
    lateinit var ssoService: SsoService
    lateinit var schedulerProvider: SchedulerProvider
    lateinit var account: LoginController
    lateinit var analytics: SsoAnalytics

    /**
     * Both are created in onCreate. onDestroy and onActivityResult use them without checking
     * whether they exist.
     */
    private lateinit var presenter: LoginOrRegisterPresenter
    private lateinit var emailCheck: EmailCheckViewModel
    /**
     * Holds the subscription to the current email check. It is replaced on every Continue tap and
     * disposed in onDestroy, so a late state cannot open a screen from a destroyed activity.
     */
    private var emailCheckDisposable: Disposable? = null

    private val toolbar by lazy { findViewById<Toolbar>(R.id.sso_login_or_register_toolbar) }
    private val socialContainer by lazy { findViewById<LinearLayout>(R.id.sso_login_or_register_social) }
    private val noSocialText by lazy { findViewById<TextView>(R.id.sso_login_or_register_no_social) }
    private val emailInput by lazy { findViewById<EditText>(R.id.sso_login_or_register_email) }
    private val continueButton by lazy { findViewById<Button>(R.id.sso_login_or_register_continue) }
    private val progress by lazy { findViewById<ProgressBar>(R.id.sso_login_or_register_progress) }
    private val message by lazy { findViewById<TextView>(R.id.sso_login_or_register_message) }

    private val emailValidator = EmailValidator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_login_or_register)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        continueButton.setOnClickListener { checkEmail() }
        // The owner is this activity, so the same view model and its latest state survive
        // configuration changes.
        emailCheck = ViewModelProvider(this, SsoViewModelFactory.getInstance(applicationContext))
            .get(EmailCheckViewModel::class.java)
        // The last argument is a lambda, so a social login controller tied to this activity is
        // created only when the presenter asks for one.
        presenter = LoginOrRegisterPresenter(
            this, account, ssoService, analytics, errorMapper, schedulerProvider
        ) { SocialLoginController.create(this) }
    }

    /**
     * Disposing before super.onDestroy stops a pending email check or pending presenter work from
     * calling into the views of a finishing activity.
     */
    override fun onDestroy() {
        emailCheckDisposable?.dispose()
        presenter.dispose()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every request code, including REQUEST_EMAIL_LOGIN and REQUEST_REGISTER, goes to the
        // presenter. This activity does not read any result itself.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    private fun checkEmail() {
        val email = emailInput.text.toString().trim()
        // The address is checked with the same validator as the email sign-in screen. An invalid
        // address marks the field and no check is started.
        val error = emailValidator.validate(email, emptyList())
        if (error != 0) {
            emailInput.error = getString(emailValidator.getErrorRes(error))
            return
        }
        // Any earlier error on the field is cleared once the address passes validation.
        emailInput.error = null
        // Only one check is observed at a time, so the previous subscription is dropped before a
        // new one is made.
        emailCheckDisposable?.dispose()
        val states = emailCheck.observeState(email)
        // The state stream replays its latest state, so the result of an earlier check is
        // replaced first; it would otherwise open the next screen again.
        emailCheck.showDefaultState()
        // The subscription is made before checkEmail is called, so the states of this check reach
        // onEmailCheckState. The first state delivered is the replayed DefaultState, which only
        // hides progress.
        emailCheckDisposable = states.subscribe { onEmailCheckState(it) }
        emailCheck.checkEmail()
    }

    /**
     * Each result state hides progress and opens exactly one next screen. A Failure with any other
     * error type, like a Success, opens the email sign-in screen with the address filled in.
     */
    private fun onEmailCheckState(state: EmailCheckState) {
        when (state) {
            is EmailCheckState.InitialState -> showProgress()
            is EmailCheckState.DefaultState -> hideProgress()
            // The check asks the service to resend the verification email: only an address with
            // no account (email not found, -25) goes on to registration.
            is EmailCheckState.EmailCheckResult.Failure -> if (state.error.errorType == -25) {
                hideProgress()
                @Suppress("DEPRECATION")
                startActivityForResult(RegisterActivity.createIntent(this, state.email), REQUEST_REGISTER)
            } else {
                hideProgress()
                @Suppress("DEPRECATION")
                startActivityForResult(LoginEmailActivity.createIntent(this, state.email), REQUEST_EMAIL_LOGIN)
            }
            is EmailCheckState.EmailCheckResult.Success -> {
                hideProgress()
                @Suppress("DEPRECATION")
                startActivityForResult(LoginEmailActivity.createIntent(this, state.email), REQUEST_EMAIL_LOGIN)
            }
        }
    }

    /**
     * The presenter calls this when there are no social networks to offer. onLoginComplete sets
     * both visibilities back.
     */
    override fun showNoSocialNetworks() {
        socialContainer.visibility = View.GONE
        noSocialText.visibility = View.VISIBLE
    }

    /**
     * An empty label falls back to the generic error text.
     */
    override fun showError(error: SsoError) {
        message.text = error.label.ifEmpty { getString(StringResources.trinity_mirror_error_generic_error) }
        message.visibility = View.VISIBLE
    }

    /**
     * Hiding progress does not show the message again. Only showError and showRegisteredEmail make
     * it visible.
     */
    override fun hideProgress() {
        progress.visibility = View.GONE
        continueButton.isEnabled = true
    }

    /**
     * Hiding the message here means an old error is not left on screen during a new attempt.
     */
    override fun showProgress() {
        progress.visibility = View.VISIBLE
        continueButton.isEnabled = false
        message.visibility = View.GONE
    }

    /**
     * The result itself is not read. Reaching this call counts as signed in, and the caller learns
     * only RESULT_OK.
     */
    override fun showUserInfo(result: SsoResult<UserInfo>) {
        setResult(RESULT_OK)
        finish()
    }

    override fun onLoginComplete() {
        socialContainer.visibility = View.VISIBLE
        noSocialText.visibility = View.GONE
    }

    /**
     * Each call adds one more button to the container, and nothing here removes earlier buttons.
     */
    override fun showSocialNetwork(socialNetwork: SocialNetwork) {
        val button = Button(this)
        button.text = getString(socialNetwork.nameRes)
        button.setTextColor(ContextCompat.getColor(this, socialNetwork.textColorRes))
        button.setBackgroundColor(ContextCompat.getColor(this, socialNetwork.colorRes))
        button.setCompoundDrawablesWithIntrinsicBounds(socialNetwork.iconRes, 0, 0, 0)
        button.setOnClickListener { presenter.loginWithSocialNetwork(socialNetwork) }
        socialContainer.addView(button)
    }

    /**
     * The presenter calls this with the address returned by a successful registration, so the user
     * sees which account was created.
     */
    override fun showRegisteredEmail(email: String) {
        message.text = getString(R.string.sso_login_or_register_registered, email)
        message.visibility = View.VISIBLE
    }

    companion object {
        /** LoginOrRegisterPresenter loads the stored user when this request comes back OK. */
        private const val REQUEST_EMAIL_LOGIN = 1

        /** LoginOrRegisterPresenter shows the registered address when this request comes back OK. */
        private const val REQUEST_REGISTER = 2

        /**
         * The context may be the application's, so the screen starts in a new task.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LoginOrRegisterActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
