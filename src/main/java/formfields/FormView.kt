/*
 * Contract for a screen that resets all its fields and shows validation errors given as FieldValue
 * entries.
 */
package formfields

import sso.model.FieldValue

interface FormView {
    fun clearFields()
    fun showErrors(errors: List<FieldValue>)
}
