/*
 * Checks the entered email with EmailValidator and, only if it passes, asks the injected
 * LoginController to send a reset, showing the outcome in a single message view. The intent built
 * by start fills in the field, but only on first creation. Each request runs between
 * showProgress(true) and showProgress(false), which switch the spinner, the button and the message
 * together.
 */
package com.jaltevio.sso.data.email.forgotpassword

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
import callback.ForgotPasswordCallback
import com.jaltevio.sso.data.email.EmailValidator

/**
 * Asks for the account's email address and has a password-reset link sent to it. The address
 * passed to [start] is filled in.
 */
class JaltevioForgotPasswordActivity : HiltForgotPasswordActivityBase() {

    /**
     * Set to the app-wide login controller by the activity component's
     * inject(JaltevioForgotPasswordActivity); reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var account: LoginController

    /**
     * Each view is looked up on its first use, which must come after setContentView; lazy keeps
     * whatever that first lookup returned.
     */
    private val toolbar by lazy { findViewById<Toolbar>(R.id.sso_forgot_password_toolbar) }

    private val emailInput by lazy { findViewById<EditText>(R.id.sso_forgot_password_email) }

    private val sendButton by lazy { findViewById<Button>(R.id.sso_forgot_password_send) }

    private val progress by lazy { findViewById<ProgressBar>(R.id.sso_forgot_password_progress) }

    private val message by lazy { findViewById<TextView>(R.id.sso_forgot_password_message) }

    private val emailValidator = EmailValidator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_forgot_password)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // On recreation the EditText keeps its restored text instead of being reset to the extra.
        if (savedInstanceState == null) {
            emailInput.setText(intent.getStringExtra(EXTRA_EMAIL).orEmpty())
        }
        sendButton.setOnClickListener { sendPasswordReset() }
    }

    private fun sendPasswordReset() {
        val email = emailInput.text.toString().trim()
        // Zero means valid. Any other code is mapped to a string resource by getErrorRes and shown
        // on the field, and no request is sent.
        val error = emailValidator.validate(email, emptyList())
        if (error != 0) {
            emailInput.error = getString(emailValidator.getErrorRes(error))
            return
        }
        emailInput.error = null
        // Disabling the button stops a second tap from starting another request while this one
        // runs.
        showProgress(true)
        account.forgotPassword(email, object : ForgotPasswordCallback {
            override fun onResult(result: SsoResult<Boolean>) {
                showProgress(false)
                if (result.isSuccess) {
                    message.text = getString(R.string.sso_forgot_password_sent, email)
                } else {
                    // A null ssoError and an empty label both fall back to the generic error text.
                    val label = result.ssoError?.label.orEmpty()
                    message.text = label.ifEmpty { getString(StringResources.trinity_mirror_error_generic_error) }
                }
                message.visibility = View.VISIBLE
            }
        })
    }

    private fun showProgress(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
        sendButton.isEnabled = !show
        // Hides an old message when a request starts; the callback shows it again with the new
        // text.
        if (show) {
            message.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The key start writes and onCreate reads.
         */
        private const val EXTRA_EMAIL = "email"

        @JvmStatic
        fun start(context: Context, email: String) {
            val intent = Intent(context, JaltevioForgotPasswordActivity::class.java)
            intent.putExtra(EXTRA_EMAIL, email)
            context.startActivity(intent)
        }
    }
}
