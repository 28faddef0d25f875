package com.jaltevio.sso.data.email

import analytics.SsoAnalytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import app.login.LoginController
import app.login.R
import auth.register.SsoResult
import feedback.ErrorHandler
import formfields.FormView
import sso.core.SsoError
import sso.model.FieldValue
import sso.model.UserInfo

/**
 * The email registration form: RegisterEmailFragment shows the fields of the current step and
 * RegisterEmailPresenter validates and submits them. The result is OK, with the registered
 * address, once the account is created.
 */
class RegisterEmailActivity : HiltRegisterEmailActivityBase(), RegisterEmailPresenter.RegisterView, FormView {

    lateinit var adapter: RegisterAdapterProvider
    lateinit var fieldFactory: RegisterFieldFactory
    lateinit var account: LoginController
    lateinit var analytics: SsoAnalytics

    private lateinit var presenter: RegisterEmailPresenter

    private val toolbar by lazy { findViewById<Toolbar>(R.id.sso_register_email_toolbar) }
    private val progress by lazy { findViewById<ProgressBar>(R.id.sso_register_email_progress) }
    private val container by lazy { findViewById<View>(R.id.sso_register_email_form) }

    /** The form fragment of the current step; each step gets a new one. */
    private var form: RegisterEmailFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_register_email)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        presenter = RegisterEmailPresenter(this, account, analytics, fieldFactory, adapter)
        if (savedInstanceState != null) {
            presenter.restoreState(savedInstanceState.getBundle(STATE_VALUES))
        } else {
            intent.getStringExtra(EXTRA_EMAIL)?.let { presenter.updateValues(listOf(FieldValue("email", it))) }
        }
        // A form fragment restored by the system has lost its listener, so a new one is shown.
        showForm()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(STATE_VALUES, presenter.toBundle())
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        presenter.submitForm(this, form?.collectValues().orEmpty())
    }

    private fun showForm() {
        val fragment = RegisterEmailFragment.create(this)
        form = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.sso_register_email_form, fragment)
            .commit()
    }

    // --- FormView: the form fragment's callbacks ---

    /** The fragment's views are ready: the presenter fills them for the current step. */
    override fun clearFields() {
        presenter.updateView()
        form?.bindConsentText()
    }

    /** The create button: the typed values are validated and submitted. */
    override fun showErrors(errors: List<FieldValue>) {
        presenter.onSubmit(errors)
    }

    // --- RegisterView ---

    override fun showFields(fields: List<RegisterField>) {
        form?.addFields(fields)
    }

    override fun setValues(values: Map<String, FieldValue>) {
        form?.fillFields(values)
    }

    override fun showErrors(errors: Map<String, ValidationMessage>) {
        form?.showFieldErrors(errors)
    }

    override fun setTitle(title: Int) {
        form?.setTitleText(title)
    }

    override fun enableForm() {
        container.isEnabled = true
    }

    override fun setButtonText(text: Int) {
        form?.setButtonText(text)
    }

    override fun showError(error: SsoError) {
        ErrorHandler.show(error, container, this)
    }

    override fun showLoginResult(userInfo: SsoResult<UserInfo>, email: String) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_REGISTERED_EMAIL, email))
        finish()
    }

    override fun navigateAfterLogin(context: Context) {
        finish()
    }

    override fun showNextStep() {
        showForm()
    }

    override fun showPreviousStep() {
        showForm()
    }

    override fun showLoading() {
        progress.visibility = View.VISIBLE
        container.isEnabled = false
    }

    override fun hideLoading() {
        progress.visibility = View.GONE
        container.isEnabled = true
    }

    companion object {
        private const val EXTRA_EMAIL = "email"
        private const val STATE_VALUES = "register_values"

        /** The address LoginOrRegisterPresenter reads from a successful registration. */
        const val EXTRA_REGISTERED_EMAIL = "registered_email_address"

        @JvmStatic
        fun createIntent(context: Context, email: String): Intent =
            Intent(context, RegisterEmailActivity::class.java).putExtra(EXTRA_EMAIL, email)
    }
}
