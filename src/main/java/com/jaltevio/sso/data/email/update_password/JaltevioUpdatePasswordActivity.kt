/*
 * Validates two password fields locally, then sends the intent's token and the new password
 * through the app component's LoginController as an RxJava request, run on the schedulers'
 * transformer. A single Disposable field holds the request, so a new request or onDestroy cancels
 * the previous one. onResult and onFailure both end the progress state; only success hides the
 * save button.
 */
package com.jaltevio.sso.data.email.update_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.login.R
import app.login.StringResources
import auth.register.SsoResult
import dagger.hilt.android.EntryPointAccessors
import di.SsoDaggerEntryPoint
import io.reactivex.disposables.Disposable

/**
 * Opened from an emailed password-reset link: sets a new password with the link's reset token.
 */
class JaltevioUpdatePasswordActivity : AppCompatActivity() {

    private val toolbar by lazy { findViewById<Toolbar>(R.id.sso_update_password_toolbar) }

    private val passwordInput by lazy { findViewById<EditText>(R.id.sso_update_password_new) }

    private val confirmInput by lazy { findViewById<EditText>(R.id.sso_update_password_confirm) }

    private val saveButton by lazy { findViewById<Button>(R.id.sso_update_password_save) }

    private val progress by lazy { findViewById<ProgressBar>(R.id.sso_update_password_progress) }

    private val message by lazy { findViewById<TextView>(R.id.sso_update_password_message) }

    /**
     * Null until the first request; each new request replaces it.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_update_password)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        saveButton.setOnClickListener { updatePassword() }
    }

    override fun onDestroy() {
        // Cancels a pending request so its result never reaches the views of a destroyed activity.
        disposable?.dispose()
        super.onDestroy()
    }

    private fun updatePassword() {
        // Not trimmed: spaces count as part of the password and of the match check.
        val password = passwordInput.text.toString()
        val confirmation = confirmInput.text.toString()
        if (password.isEmpty()) {
            passwordInput.error = getString(R.string.trinity_mirror_error_not_empty)
            return
        }
        // Only the first field is checked for emptiness, and this comparison then catches an empty
        // confirmation. For example, "abc" against "abd" marks the confirmation field and sends
        // nothing.
        if (password != confirmation) {
            confirmInput.error = getString(R.string.sso_update_password_mismatch)
            return
        }
        passwordInput.error = null
        confirmInput.error = null
        // A missing extra becomes an empty token, which is still sent.
        val token = intent.getStringExtra(EXTRA_TOKEN).orEmpty()
        // ssoManager() on this entry point returns the same app-wide LoginController that the
        // other screens receive.
        val entryPoint = EntryPointAccessors.fromApplication(applicationContext, SsoDaggerEntryPoint::class.java)
        showProgress(true)
        disposable?.dispose()
        // take(1) ends the subscription after the first emission. An error before that goes to
        // onFailure with the throwable's message, or with empty text when the message is null.
        disposable = entryPoint.ssoManager()
            .resetPassword(token, password, confirmation)
            .compose(entryPoint.schedulerProvider().observableTransformer())
            .take(1)
            .subscribe({ onResult(it) }, { onFailure(it.message.orEmpty()) })
    }

    private fun onResult(result: SsoResult<Boolean>) {
        if (result.isSuccess) {
            showProgress(false)
            message.text = getString(R.string.sso_update_password_done)
            message.visibility = View.VISIBLE
            // Removes the button so the same form can't be sent again from this screen.
            saveButton.visibility = View.GONE
        } else {
            onFailure(result.ssoError?.label.orEmpty())
        }
    }

    private fun onFailure(label: String) {
        // The save button is enabled again here, so the user can retry after an error.
        showProgress(false)
        message.text = label.ifEmpty { getString(StringResources.trinity_mirror_error_generic_error) }
        message.visibility = View.VISIBLE
    }

    private fun showProgress(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
        saveButton.isEnabled = !show
        if (show) {
            message.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The key createIntent writes and updatePassword reads.
         */
        private const val EXTRA_TOKEN = "vtoken"

        /**
         * Returns the intent for the caller to start, instead of starting it.
         */
        @JvmStatic
        fun createIntent(context: Context, vtoken: String): Intent =
            Intent(context, JaltevioUpdatePasswordActivity::class.java).putExtra(EXTRA_TOKEN, vtoken)
    }
}
