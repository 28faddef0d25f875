/*
 * Picks the FormField implementation for a RegisterField by its type. The date and combo types get
 * their own classes. Every other type, listed or not, becomes a TextField, which then tunes itself
 * per type.
 */
package formfields

import android.content.Context
import com.jaltevio.sso.data.email.EmailFormField
import com.jaltevio.sso.data.email.RegisterField

object FieldFactory {
    fun createField(context: Context, registerField: RegisterField): FormField<*> =
        when (registerField.type) {
            RegisterField.FieldType.USERNAME -> TextField.create(context, registerField)
            RegisterField.FieldType.FIRST_NAME -> TextField.create(context, registerField)
            RegisterField.FieldType.LAST_NAME -> TextField.create(context, registerField)
            RegisterField.FieldType.PASSWORD -> TextField.create(context, registerField)
            RegisterField.FieldType.EMAIL -> TextField.create(context, registerField)
            RegisterField.FieldType.POSTAL_CODE -> TextField.create(context, registerField)
            // The cast throws ClassCastException if a COMBO field is not an EmailFormField.
            RegisterField.FieldType.COMBO ->
                ComboField.create(context, registerField as EmailFormField)
            RegisterField.FieldType.DATE -> DateField.create(context, registerField)
            else -> // any other type is shown as a text field
                TextField.create(context, registerField)
        }

}
