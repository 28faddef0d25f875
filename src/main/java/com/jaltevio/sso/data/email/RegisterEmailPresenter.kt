/*
 * Drives a two-step email registration: step 0 shows the required fields and step 1 the optional
 * ones, and step 1 is reached only when the factory has optional fields. onSubmit checks the shown
 * values with the per-field validators that updateView registered, merges them into the shared
 * values map, and then either advances a step or calls account.register. Results and API errors
 * flow back through RegisterView. Field errors from the API are kept and shown again on each
 * updateView until those fields pass local validation. toBundle and restoreState save and reload
 * the values map as strings keyed by field id.
 */
package com.jaltevio.sso.data.email

import analytics.SsoAnalytics
import android.content.Context
import android.os.Bundle
import auth.register.SsoResult
import callback.ValidatorCallback
import sso.core.SsoError
import sso.core.SsoException
import app.login.LoginController
import login.R
import sso.model.FieldValue
import sso.model.UserInfo

/**
 *
 * Presenter for the email registration form
 */
class RegisterEmailPresenter(
    private val registerView: RegisterView,
    private val account: LoginController,
    private val analytics: SsoAnalytics,
    private val registerFieldFactory: RegisterFieldFactory,
    private val registerAdapter: RegisterAdapterProvider
) {
    interface RegisterView {
        fun showFields(fields: List<RegisterField>)
        fun setValues(values: Map<String, FieldValue>)
        fun showErrors(errors: Map<String, ValidationMessage>)
        fun setTitle(title: Int)
        fun enableForm()
        fun setButtonText(text: Int)
        fun showError(error: SsoError)
        fun showLoginResult(userInfo: SsoResult<UserInfo>, email: String)
        fun navigateAfterLogin(context: Context)
        fun showNextStep()
        fun showPreviousStep()
        fun showLoading()
        fun hideLoading()
    }

    /**
     * Filled by updateView for the fields on screen. Ids from the other step keep their validators
     * after the step changes.
     */
    private val validators = HashMap<String, Array<FieldValidator>>()

    /**
     * Gathers values from every step by field id; register receives this map and toBundle saves
     * it.
     */
    private val values = HashMap<String, FieldValue>()
    /**
     * Rebuilt on each validateAll and holds only the first failing validator's message per field.
     */
    private val fieldErrors = HashMap<String, ValidationMessage>()

    // 0 = required fields, 1 = optional fields
    var step = 0
    /**
     * Set only by API field errors and read only after an isInitialized check.
     */
    private lateinit var formValidationErrorFromApi: Map<String, ValidationMessage>

    private fun registerValidators(fields: List<RegisterField>) {
        for (field in fields) {
            validators[field.id] = field.validators
        }
    }

    private fun goToNextStep() {
        // The step stays within 0..1, so the view is told to move only when the step actually
        // changes.
        if (step == 1) {
            return
        }
        ++step
        registerView.showNextStep()
    }

    private fun goToPreviousStep() {
        if (step == 0) {
            return
        }
        --step
        registerView.showPreviousStep()
    }

    private fun hasOptionalFields(): Boolean {
        return !registerFieldFactory.optionalFields.isEmpty()
    }

    private fun hasField(id: String): Boolean {
        // Checks only the step 0 field list, so true means the error belongs to the first step.
        val fields = registerFieldFactory.getFields()
        return fields.any { it.id == id }
    }

    // Attaches an exception matching the error code to the error
    private fun reportError(error: SsoError) {
        // Error types -7, -6 and -5 map to config, session and API exceptions. Every other type,
        // including 0 from a thrown exception, is logged as a token exception.
        SsoError.logError(
            error, when (error.errorType) {
                -7 -> SsoException.ConfigException(error)
                -6 -> SsoException.SessionException(error)
                -5 -> SsoException.ApiException(error)
                else -> SsoException.TokenException(error)
            }
        )
    }

    private fun handleError(error: SsoError) {
        registerView.hideLoading()
        // Field-related errors go back onto the form and the rest are shown as a general error;
        // both paths are then tracked and logged.
        if (error.hasFieldRelated) {
            handleValidationErrors(error)
        } else {
            registerView.showError(error)
        }
        analytics.trackError(error.errorType)
        reportError(error)
    }

    private fun submitRegistration() {
        registerView.showLoading()
        val validator = registerAdapter.adapter
        try {
            account.register(values, validator, object : ValidatorCallback {
                override fun onResult(userInfo: SsoResult<UserInfo>) {
                    if (userInfo.isSuccess) {
                        // values["email"]!! throws if no field with id email was ever submitted.
                        onUserInfoReceived(userInfo, values["email"]!!.value)
                    } else {
                        handleError(userInfo.ssoError!!)
                    }
                }
            })
        } catch (ex: Exception) {
            // Any exception thrown by the register call itself becomes an error of type 0.
            handleError(SsoError.SsoErrorBuilder(0).build())
        }
    }

    private fun onUserInfoReceived(userInfo: SsoResult<UserInfo>, email: String) {
        registerView.hideLoading()
        registerView.showLoginResult(userInfo, email)
    }

    private fun handleValidationErrors(error: SsoError) {
        val validationCodes = error.fieldRelated
        val messages = error.labels
        val validationErrorsList = HashMap<String, ValidationMessage>()
        var onFirstFields = false
        for (i in validationCodes.indices) {
            val validationCode = validationCodes[i]
            // Becomes true if any returned id is a step 0 field. Labels pair with ids by index, so
            // labels must be at least as long as fieldRelated.
            onFirstFields = onFirstFields || hasField(validationCode)
            validationErrorsList[validationCode] = ValidationMessage(message = messages[i])
        }
        formValidationErrorFromApi = validationErrorsList
        // On step 1 with a step 0 error, the view goes back instead of showing the errors, and the
        // saved map waits for the next updateView.
        if (onFirstFields && step != 0) {
            goToPreviousStep()
        } else {
            registerView.showErrors(validationErrorsList)
        }
    }

    private fun showValidationErrors() {
        if (!::formValidationErrorFromApi.isInitialized) return
        registerView.showErrors(formValidationErrorFromApi)
    }

    private fun validateAll(values: List<FieldValue>): Boolean {
        var valid = true
        fieldErrors.clear()
        for (value in values) {
            // validators[...]!! throws for a field that updateView never registered. Every field
            // is checked even after one fails, so all errors are collected.
            val fieldValid = validateField(validators[value.field]!!, value, values)
            valid = valid and fieldValid
        }
        return valid
    }

    private fun validateField(fieldValidators: Array<FieldValidator>, fieldValue: FieldValue, values: List<FieldValue>): Boolean {
        for (fieldValidator in fieldValidators) {
            val result = fieldValidator.validate(fieldValue.value, values)
            // Validators run in array order and the first nonzero result wins; NotEmptyValidator
            // returning -1 for "" stops the loop with its error string.
            if (result != 0) {
                fieldErrors[fieldValue.field] = ValidationMessage(fieldValidator.getErrorRes(result))
                return false
            }
        }
        return true
    }

    fun authenticateWithContext(context: Context) {
        account.clearSession(context)
    }

    fun updateView() {
        val fields: List<RegisterField>
        val title: Int
        val buttonText: Int
        if (step == 0) {
            fields = registerFieldFactory.getFields()
            title = R.string.trinity_mirror_register_form_title
            // On step 0 the button says continue only when a second step exists.
            buttonText = if (hasOptionalFields()) R.string.trinity_mirror_register_email_continue_button
            else R.string.trinity_mirror_register_email_register_button
        } else {
            fields = registerFieldFactory.optionalFields
            title = R.string.trinity_mirror_register_form_optional_title
            buttonText = R.string.trinity_mirror_register_email_register_button
        }
        // Registering the validators before display lets onSubmit look them up for these field
        // ids.
        registerValidators(fields)
        registerView.showFields(fields)
        // Refills values entered earlier, including those loaded by restoreState.
        registerView.setValues(values)
        registerView.setTitle(title)
        registerView.enableForm()
        registerView.setButtonText(buttonText)
        // Shows again any API errors kept from the last failed registration.
        showValidationErrors()
    }

    fun updateValues(values: List<FieldValue>) {
        for (value in values) {
            this.values[value.field] = value
        }
    }

    fun onSubmit(values: List<FieldValue>) {
        if (validateAll(values)) {
            if (::formValidationErrorFromApi.isInitialized) {
                // Drops saved API errors for fields that now pass local validation; {email,
                // password} minus [email] leaves only password.
                formValidationErrorFromApi = formValidationErrorFromApi - values.map { it.field }
            }
            updateValues(values)
            // From step 0 with optional fields, submitting only advances a step. Registration is
            // sent from step 1, or from step 0 when there are no optional fields.
            if (hasOptionalFields() && step == 0) {
                goToNextStep()
            } else {
                submitRegistration()
            }
        } else {
            registerView.showErrors(fieldErrors)
        }
    }

    fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            for (key in bundle.keySet()) {
                // Every key is read as a string, and a key whose string value is null throws here.
                val value = bundle.getString(key)!!
                val fieldValue = FieldValue(key, value)
                values[key] = fieldValue
            }
        }
    }

    fun submitForm(context: Context, values: List<FieldValue>) {
        // On step 0 this clears user data and navigates away. On step 1 it keeps the entered
        // values and returns to step 0.
        if (step == 0) {
            account.clearUserData()
            registerView.navigateAfterLogin(context)
        } else {
            updateValues(values)
            goToPreviousStep()
        }
    }

    fun toBundle(): Bundle {
        val bundle = Bundle()
        for (value in values.values) {
            bundle.putString(value.field, value.value)
        }
        return bundle
    }
}
