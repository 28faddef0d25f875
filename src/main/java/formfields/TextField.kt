/*
 * Builds a Material text input and configures it for the field's type. The configuration covers
 * keyboard input type, autofill hint and, for passwords, a visibility toggle icon. All of this
 * happens once in create. The instance afterwards only reads and writes the EditText and the error
 * shown on the TextInputLayout. Each EditText access is null-safe, so a layout without one yields
 * a null value and no-op setters.
 */
package formfields

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.google.android.material.textfield.TextInputLayout
import app.login.R
import com.jaltevio.sso.data.email.RegisterField

internal class TextField(fieldView: RelativeLayout, fieldId: String): FormField<RelativeLayout>(fieldView, fieldId) {

    companion object {

        /**
         * The chosen flag or variation is OR-ed with TYPE_CLASS_TEXT. For example, EMAIL gives
         * TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS, and unlisted types get plain
         * TYPE_CLASS_TEXT.
         */
        private fun inputTypeFor(fieldType: RegisterField.FieldType): Int {
            var result: Int
            when (fieldType) {
                RegisterField.FieldType.USERNAME,
                RegisterField.FieldType.FIRST_NAME,
                RegisterField.FieldType.LAST_NAME ->
                    result = InputType.TYPE_TEXT_FLAG_CAP_WORDS
                RegisterField.FieldType.POSTAL_CODE ->
                    result = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                RegisterField.FieldType.EMAIL ->
                    result = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                RegisterField.FieldType.PASSWORD ->
                    result = InputType.TYPE_TEXT_VARIATION_PASSWORD
                else ->
                    result = InputType.TYPE_CLASS_TEXT
            }
            return result or InputType.TYPE_CLASS_TEXT
        }

        /**
         * Autofill APIs exist only from Android O, so older devices skip this entirely.
         */
        private fun applyAutofillHint(registerField: RegisterField, editText: EditText) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val hint = autofillHintFor(registerField.type)
                if (hint != null) {
                    editText.setAutofillHints(hint)
                } else {
                    // Types without a hint are marked not important for autofill, so autofill
                    // services do not offer to fill them.
                    editText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
                }
            }
        }

        /**
         * USERNAME, POSTAL_CODE, EMAIL and PASSWORD get a standard View autofill hint. Every other
         * type returns null.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        private fun autofillHintFor(type: RegisterField.FieldType): String?  {
            var result: String? = null
            when (type) {
                RegisterField.FieldType.USERNAME -> result = View.AUTOFILL_HINT_USERNAME
                RegisterField.FieldType.POSTAL_CODE -> result = View.AUTOFILL_HINT_POSTAL_CODE
                RegisterField.FieldType.EMAIL -> result = View.AUTOFILL_HINT_EMAIL_ADDRESS
                RegisterField.FieldType.PASSWORD ->
                    result = View.AUTOFILL_HINT_PASSWORD
                else -> {}
            }
            return result
        }

        /**
         * Only PASSWORD gets the show/hide toggle icon. All other types show no end icon.
         */
        private fun endIconModeFor(type: RegisterField.FieldType): Int {
            return if (type == RegisterField.FieldType.PASSWORD) TextInputLayout.END_ICON_PASSWORD_TOGGLE else TextInputLayout.END_ICON_NONE
        }

        @SuppressLint("InflateParams")
        fun create(context: Context, registerField: RegisterField): FormField<*> {
            val fieldView = LayoutInflater.from(context).inflate(R.layout.jaltevio_sso_register_field_def, null, false) as RelativeLayout
            val input = fieldView.findViewById<TextInputLayout>(R.id.trinity_mirror_input_layout)
            input.endIconMode = endIconModeFor(registerField.type)
            // The field's order value is used as a string resource id for the floating hint.
            input.hint = context.getString(registerField.order)
            // If the layout has no EditText, the input type and autofill setup are skipped without
            // error.
            input.editText?.let {
                it.inputType = inputTypeFor(registerField.type)
                applyAutofillHint(registerField, it)
            }
            return TextField(fieldView , registerField.id)
        }

    }

    private val inputLayout: TextInputLayout = fieldView.findViewById(R.id.trinity_mirror_input_layout)

    override fun showError(error: String) {
        inputLayout.error = error
        inputLayout.isErrorEnabled = true
    }

    override fun hideError() {
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    override fun clear() {
        inputLayout.editText?.setText("")
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    /**
     * This returns null when there is no EditText.
     */
    override fun getValue(): String? = inputLayout.editText?.text?.toString()

    override fun setValue(value: String) {
        inputLayout.editText?.setText(value)
    }
}
