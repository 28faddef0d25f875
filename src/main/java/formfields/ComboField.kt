/*
 * Turns an EmailFormField into a spinner-based form field with an error label below its choices.
 * The create function inflates the layout, sets the prompt, builds a ComboAdapter and may
 * preselect an entry before wrapping the views in a ComboField. After that, the spinner's
 * selection listener, setValue and clear each update both the spinner and the adapter's stored
 * selected position, so the two stay in step.
 */
package formfields

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatSpinner
import app.login.R
import com.jaltevio.sso.data.email.EmailFormField

internal class ComboField(linearLayout: LinearLayout,
                                                   private val spinnerView: AppCompatSpinner,
                                                   private val adapter: ComboAdapter,
                                                   private val errorView: TextView,
                                                   fieldId: String):
    FormField<LinearLayout>(linearLayout, fieldId) {

    /**
     * Each reported selection is copied into the adapter, and notifyDataSetChanged makes the
     * adapter rebuild its views with the new selected position.
     */
    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
        ) {
            adapter.setSelectedPosition(position)
            adapter.notifyDataSetChanged()
        }

        // Nothing is done here, so the adapter keeps whatever position it last stored.
        override fun onNothingSelected(parent: AdapterView<*>) {
        }
    }

    init {
        // The listener is attached at construction, so it only sees selection changes reported
        // after the field object exists.
        spinnerView.onItemSelectedListener = itemSelectedListener
    }

    companion object {

        /**
         * This only forwards its arguments to the ComboAdapter constructor.
         */
        private fun createAdapter(context: Context, @StringRes hintRes: Int, headerPosition: Int, @StringRes headerRes: Int): ComboAdapter {
            val adapter = ComboAdapter(context, hintRes, headerPosition, headerRes)
            return adapter
        }

        @SuppressLint("InflateParams")
        fun create(context: Context, registerField: EmailFormField): FormField<*> {
            // The view is inflated with no parent, which is why InflateParams is suppressed; the
            // caller is expected to attach fieldView to a container.
            val fieldView = LayoutInflater.from(context).inflate(R.layout.jaltevio_sso_register_combo_field_def, null, false) as LinearLayout
            val spinner = fieldView.findViewById<AppCompatSpinner>(R.id.spinner_trinity_mirror)
            // The field's order value is used as a string resource id for the spinner prompt.
            spinner.prompt = context.getString(registerField.order)
            // The adapter receives getMinLength() as its header position and order as its header
            // string resource, next to the hint resource.
            val adapter = createAdapter(context, registerField.getHintRes(), registerField.getMinLength(), registerField.order)
            spinner.adapter = adapter
            // A non-negative getMaxLength() is treated as a preselected index shifted by one. For
            // example, 2 selects position 3, while -1 leaves the spinner's default selection.
            if (registerField.getMaxLength() >= 0) {
                spinner.setSelection(registerField.getMaxLength() + 1)
            }
            val errorView = fieldView.findViewById<TextView>(R.id.tv_trinity_mirror_spinner_error)
            // The id!! throws if the field has no id.
            return ComboField(fieldView , spinner, adapter, errorView, registerField.id!!)
        }
    }

    override fun showError(error: String) {
        errorView.text = error
        errorView.visibility = View.VISIBLE
    }

    override fun hideError() {
        errorView.visibility = View.GONE
    }

    /**
     * With no selected item, this returns an empty string rather than null.
     */
    override fun getValue(): String = spinnerView.selectedItem?.toString() ?: ""

    /**
     * This does a linear scan that compares each item's toString() with value and stops at the
     * first match. If nothing matches, both the spinner and the adapter keep their current
     * selection.
     */
    override fun setValue(value: String) {
        val count = adapter.count
        if (count > 0) {
            for (idx in 0 until adapter.count) {

                if (adapter.getItem(idx).toString() == value) {
                    spinnerView.setSelection(idx)
                    adapter.setSelectedPosition(idx)
                    break
                }
            }
        }
    }

    /**
     * The spinner is cleared to INVALID_POSITION, but the adapter is reset to position 0 and then
     * redrawn.
     */
    override fun clear() {
        spinnerView.setSelection(AdapterView.INVALID_POSITION)
        adapter.setSelectedPosition(0)
        adapter.notifyDataSetChanged()
    }

}
