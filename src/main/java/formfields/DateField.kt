/*
 * Shows a date as non-typeable text that opens a DatePickerDialog whenever the input gains focus
 * or is clicked. The picker starts from the parsed current text, or from 1 January 1980 when the
 * text is empty. The chosen date is formatted back into the text by timeFormatter. Because
 * setValue and every date pick use timeFormatter, it has to be assigned before either happens.
 */
package formfields

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import com.google.android.material.textfield.TextInputLayout
import app.login.R
import com.jaltevio.sso.data.email.RegisterField
import java.util.Calendar
import sso.core.DateFormatter

class DateField(private val context: Context, fieldView: RelativeLayout, fieldId: String):
    FormField<RelativeLayout>(fieldView, fieldId)  {

    companion object {

        @SuppressLint("InflateParams")
        fun create(context: Context, registerField: RegisterField): FormField<*> {
            val fieldView = LayoutInflater.from(context).inflate(R.layout.jaltevio_sso_register_field_def, null, false) as RelativeLayout
            val inputLayout = fieldView.findViewById<TextInputLayout>(R.id.trinity_mirror_input_layout)
            inputLayout.hint = context.getString(registerField.order)
            return DateField(context, fieldView , registerField.id)
        }

    }

    /**
     * If this is read before assignment, setValue, a date pick, or opening the picker with
     * non-empty text throws UninitializedPropertyAccessException.
     */
    lateinit var timeFormatter: DateFormatter

    private val inputLayout: TextInputLayout = fieldView.findViewById(R.id.trinity_mirror_input_layout)
    init {
        // TYPE_NULL stops the soft keyboard from typing into the field, so the picker is the only
        // way to enter a date.
        inputLayout.editText!!.inputType = InputType.TYPE_NULL
        // Focus opens the picker on the first tap. The click listener below covers taps on a field
        // that is already focused, where focus does not change.
        inputLayout.editText!!.onFocusChangeListener = View.OnFocusChangeListener{ _, hasFocus ->
            if (hasFocus) {
                showDatePicker(context)
            }
        }
        inputLayout.editText!!.setOnClickListener{ v ->
            v.requestFocus()
            showDatePicker(context)
        }
    }

    private fun hideKeyboard(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(fieldView.windowToken, 0)
    }

    /**
     * Non-empty text is parsed with timeFormatter. Empty text falls back to 1980-01-01, where
     * month 0 is January because Calendar months are zero-based.
     */
    private fun getSelectedCalendar(): Calendar {
        val calendar = Calendar.getInstance()
        val edit = getValue()
        if (edit.isNotEmpty()) {
            calendar.time = timeFormatter.parseDate(edit)
        } else {
            calendar.set(Calendar.YEAR, 1980)
            calendar.set(Calendar.MONTH, 0)
            calendar.set(Calendar.DAY_OF_MONTH, 1)
        }
        return calendar
    }

    private fun showDatePicker(context: Context) {
        hideKeyboard(context)
        val calendar = getSelectedCalendar()
        // DatePickerDialog also uses zero-based months, so the Calendar fields go in unchanged and
        // setSelectedDate gets them back in the same form.
        DatePickerDialog(context, { _, year, month, day -> setSelectedDate(year, month, day)} , calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)).show()

    }

    /**
     * Calendar.getInstance() carries the current time of day. Only year, month and day are
     * overwritten before formatting.
     */
    private fun setSelectedDate(year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day)
        inputLayout.editText!!.setText(timeFormatter.formatDate(calendar.time))
    }

    override fun showError(error: String) {
        inputLayout.error = error
        inputLayout.isErrorEnabled = true
    }

    override fun hideError() {
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    override fun clear() {
        inputLayout.editText!!.setText("")
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    override fun getValue(): String = inputLayout.editText!!.text.toString()

    /**
     * Values that timeFormatter rejects are ignored silently, and the previous text stays.
     */
    override fun setValue(value: String) {
        if (timeFormatter.isValid(value)) {
            inputLayout.editText!!.setText(value)
        }
    }
}
