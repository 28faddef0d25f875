/*
 * Reads the address from its extra and shows it in the prompt. From here the user can either start
 * the email registration form for a result, or tap the other-address button, which finishes with
 * no result set, so the caller gets RESULT_CANCELED. When the form comes back OK, the stored user
 * is read through the LoginController on the scheduler provider's threads. The screen then
 * finishes with RESULT_OK and the registered address, or with RESULT_CANCELED if the read fails or
 * errors.
 */
package com.jaltevio.sso.data.email

import analytics.SsoAnalytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.login.LoginController
import app.login.R
import common.SchedulerProvider
import io.reactivex.disposables.Disposable

/**
 * Shown for an address that has no account yet: offers to register it with email, or to sign in
 * with another address. The result is OK, with the registered address, once an account is
 * created.
 */
class RegisterActivity : HiltRegisterActivityBase() {

    /**
     * All three are set from outside this class. They are used only after the registration form
     * comes back.
     */
    lateinit var schedulerProvider: SchedulerProvider
    lateinit var account: LoginController
    lateinit var analytics: SsoAnalytics

    /**
     * Holds the read of the user info. It is disposed in onDestroy so the callback cannot set a
     * result on a destroyed activity or finish it.
     */
    private var disposable: Disposable? = null

    private val toolbar by lazy { findViewById<Toolbar>(R.id.sso_register_toolbar) }
    private val text by lazy { findViewById<TextView>(R.id.sso_register_text) }
    private val registerButton by lazy { findViewById<Button>(R.id.sso_register_email_button) }
    private val otherAddressButton by lazy { findViewById<Button>(R.id.sso_register_other_address) }

    /**
     * The address is read from the intent each time. A missing extra gives an empty string, which
     * is then shown in the prompt and passed to the form.
     */
    private val email: String
        get() = intent.getStringExtra(EXTRA_EMAIL).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_register)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        text.text = getString(R.string.sso_register_text, email)
        registerButton.setOnClickListener {
            @Suppress("DEPRECATION")
            startActivityForResult(RegisterEmailActivity.createIntent(this, email), REQUEST_REGISTER_EMAIL)
        }
        // Finishing without setResult returns RESULT_CANCELED, so the caller stays on its screen
        // and the user can type another address.
        otherAddressButton.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or any result other than OK, leaves this screen open and
        // unchanged.
        if (requestCode == REQUEST_REGISTER_EMAIL && resultCode == RESULT_OK) {
            // A missing extra becomes an empty string, and that empty string is what gets passed
            // back as the registered address.
            val registeredEmail = data?.getStringExtra(RegisterEmailActivity.EXTRA_REGISTERED_EMAIL).orEmpty()
            // The stored user is read once more, so a failed registration that left no user is
            // reported as an error rather than as a new account.
            disposable = account.getUserInfo()
                .compose(schedulerProvider.singleTransformer())
                .subscribe({ result ->
                    if (!result.isSuccess) {
                        result.ssoError?.let { analytics.trackError(it.errorType) }
                        setResult(RESULT_CANCELED)
                    } else {
                        // The address returned is the one the form sent back, not this screen's
                        // own extra.
                        setResult(RESULT_OK, Intent().putExtra(RegisterEmailActivity.EXTRA_REGISTERED_EMAIL, registeredEmail))
                    }
                    finish()
                }, {
                    // An error in the stream is handled the same way as a failed read: the screen
                    // cancels and finishes.
                    setResult(RESULT_CANCELED)
                    finish()
                })
        }
    }

    companion object {
        private const val EXTRA_EMAIL = "email"
        /**
         * This is the only request this screen makes, and onActivityResult checks the result's
         * code against it.
         */
        private const val REQUEST_REGISTER_EMAIL = 1

        @JvmStatic
        fun createIntent(context: Context, email: String): Intent =
            Intent(context, RegisterActivity::class.java).putExtra(EXTRA_EMAIL, email)
    }
}
