/*
 * Checks the typed address and password on the device, then passes them to the LoginController
 * with a social login controller made for this screen and waits for a single callback. While the
 * call runs, progress shows and the button is disabled. On success the login is tracked and the
 * screen finishes with RESULT_OK. On failure the error type is tracked and an error text is shown.
 * createIntent can prefill the address; start opens the screen empty in a new task.
 */
package com.jaltevio.sso.data.email

import analytics.SsoAnalytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.login.LoginController
import app.login.R
import app.login.StringResources
import auth.register.SsoResult
import callback.LoginCallback
import com.jaltevio.sso.data.email.forgotpassword.JaltevioForgotPasswordActivity
import sso.model.SocialLoginController
import sso.model.SocialProvider
import sso.model.UserInfo

/**
 * Signs in with email address and password; the result is OK once the user is signed in.
 */
class LoginEmailActivity : HiltLoginEmailActivityBase() {

    /**
     * Both are set from outside this class. Reading either one before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var account: LoginController
    lateinit var analytics: SsoAnalytics

    /**
     * Each view is looked up on first use, so none of them may be touched before setContentView in
     * onCreate.
     */
    private val toolbar by lazy { findViewById<Toolbar>(R.id.sso_login_email_toolbar) }
    private val emailInput by lazy { findViewById<EditText>(R.id.sso_login_email_email) }
    private val passwordInput by lazy { findViewById<EditText>(R.id.sso_login_email_password) }
    private val loginButton by lazy { findViewById<Button>(R.id.sso_login_email_login) }
    private val forgotPasswordButton by lazy { findViewById<Button>(R.id.sso_login_email_forgot_password) }
    private val progress by lazy { findViewById<ProgressBar>(R.id.sso_login_email_progress) }
    private val message by lazy { findViewById<TextView>(R.id.sso_login_email_message) }

    private val emailValidator = EmailValidator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_login_email)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // The extra is applied only on a fresh start. After recreation the EditText restores what
        // the user typed, and the extra would overwrite it.
        if (savedInstanceState == null) {
            emailInput.setText(intent.getStringExtra(EXTRA_EMAIL).orEmpty())
        }
        loginButton.setOnClickListener { login() }
        // The trimmed current text is passed on, even when it is empty, so the reset screen starts
        // with whatever address was typed.
        forgotPasswordButton.setOnClickListener {
            JaltevioForgotPasswordActivity.start(this, emailInput.text.toString().trim())
        }
    }

    private fun login() {
        val email = emailInput.text.toString().trim()
        val password = passwordInput.text.toString()
        // A result of 0 means the address is valid. Any other code is turned into a message string
        // by getErrorRes and shown on the field, and nothing is sent.
        val error = emailValidator.validate(email, emptyList())
        if (error != 0) {
            emailInput.error = getString(emailValidator.getErrorRes(error))
            return
        }
        // The password is not trimmed, so spaces count as characters. Only an empty password is
        // rejected here.
        if (password.isEmpty()) {
            passwordInput.error = getString(R.string.trinity_mirror_error_not_empty)
            return
        }
        // Disabling the button while the call runs keeps a second tap from starting a second
        // login.
        showProgress(true)
        account.loginWithEmail(LoginParams(email, password), SocialLoginController.create(this), object : LoginCallback {
            override fun onResult(result: SsoResult<UserInfo>) {
                showProgress(false)
                if (result.isSuccess) {
                    analytics.trackLogin(result.value!!, SocialProvider.EmailProvider)
                    setResult(RESULT_OK)
                    finish()
                } else {
                    // A null error or an empty label falls back to the generic invalid-login text.
                    // The error is tracked only when one exists.
                    val ssoError = result.ssoError
                    ssoError?.let { analytics.trackError(it.errorType) }
                    message.text = ssoError?.label.orEmpty()
                        .ifEmpty { getString(StringResources.trinity_mirror_error_invalid_login_or_pass) }
                    message.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Hiding progress does not bring the message back. The message becomes visible again only in
     * the failure branch of login.
     */
    private fun showProgress(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
        loginButton.isEnabled = !show
        if (show) {
            message.visibility = View.GONE
        }
    }

    companion object {
        private const val EXTRA_EMAIL = "email"

        /**
         * The context may be the application's, so the screen starts in a new task.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LoginEmailActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Opens the screen with the address filled in.
         */
        @JvmStatic
        fun createIntent(context: Context, email: String): Intent =
            Intent(context, LoginEmailActivity::class.java).putExtra(EXTRA_EMAIL, email)
    }
}
