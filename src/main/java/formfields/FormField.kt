/*
 * Base for form fields that pair a root view with a field id and expose error display, string
 * get/set and reset.
 */
package formfields

import android.view.View

abstract class FormField<out T: View>(val fieldView: T,
                                      val fieldId: String) {
    abstract fun showError(error: String)
    abstract fun hideError()
    /**
     * The value is nullable because an implementation may have no text to report, as TextField
     * does when its layout lacks an EditText.
     */
    abstract fun getValue(): String?
    abstract fun setValue(value: String)
    abstract fun clear()

}
