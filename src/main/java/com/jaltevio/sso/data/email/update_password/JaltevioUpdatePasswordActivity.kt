package com.jaltevio.sso.data.email.update_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.sso.PasswordResetService
import auth.register.LoginRadiusErrorMapper
import auth.register.SsoResult
import com.coventry.telegraph.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Sets a new password with the reset token of an emailed password-reset link ("vtoken"), which
 * the link dispatcher passes as the "token" extra. The screen closes once the password is changed.
 */
class JaltevioUpdatePasswordActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_TOKEN = "token"

        @JvmStatic
        fun createIntent(context: Context, token: String): Intent =
            Intent(context, JaltevioUpdatePasswordActivity::class.java).putExtra(EXTRA_TOKEN, token)
    }

    private val disposables = CompositeDisposable()

    private lateinit var passwordField: EditText
    private lateinit var repeatPasswordField: EditText
    private lateinit var submitButton: Button
    private lateinit var progress: ProgressBar
    private lateinit var errorView: TextView

    private lateinit var resetService: PasswordResetService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_update_password)

        passwordField = findViewById(R.id.update_password_new_password)
        repeatPasswordField = findViewById(R.id.update_password_repeat_password)
        submitButton = findViewById(R.id.update_password_submit_button)
        progress = findViewById(R.id.update_password_progress)
        errorView = findViewById(R.id.update_password_error)

        resetService = PasswordResetService(LoginRadiusErrorMapper(applicationContext))
        submitButton.setOnClickListener { submit() }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private fun submit() {
        val password = passwordField.text.toString()
        val repeatPassword = repeatPasswordField.text.toString()
        // Checked here so an obviously wrong form is not sent; the server checks the rest.
        if (password.isEmpty()) {
            showError(getString(R.string.update_password_error_empty))
            return
        }
        if (password != repeatPassword) {
            showError(getString(R.string.update_password_error_mismatch))
            return
        }

        val token = intent.getStringExtra(EXTRA_TOKEN).orEmpty()
        showLoading(true)
        // The service emits one result a request and does not complete, so only the first is taken.
        disposables.add(
            resetService.resetPassword(token, password, repeatPassword)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleResult(it) }, { showLoading(false); showError(it.message.orEmpty()) })
        )
    }

    private fun handleResult(result: SsoResult<Boolean>) {
        showLoading(false)
        if (result.isSuccess) {
            Toast.makeText(this, R.string.update_password_success, Toast.LENGTH_LONG).show()
            finish()
        } else {
            showError(result.ssoError?.label.orEmpty())
        }
    }

    private fun showLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        submitButton.isEnabled = !loading
        if (loading) errorView.visibility = View.GONE
    }

    private fun showError(message: String) {
        errorView.text = message.ifEmpty { getString(R.string.update_password_error_generic) }
        errorView.visibility = View.VISIBLE
    }
}
