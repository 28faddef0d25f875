/*
 * Supplies a fixed registration form of first name, last name, email and password, each with an
 * id, a label resource, a field type and a validator, and no optional fields.
 */
package com.jaltevio.sso.data.email

import app.login.StringResources

public class RegistrationFormFields : RegisterFieldFactory {
    override fun getFields(): List<RegisterField> {
        // One non-empty validator instance is shared by the three non-email fields; only the email
        // field gets the pattern check.
        val validator = NotEmptyValidator()
        val emailValidator = EmailValidator()
        return listOf(
            RegisterField("name", StringResources.trinity_mirror_field_name, RegisterField.FieldType.FIRST_NAME, validator),
            RegisterField("last_name", StringResources.trinity_mirror_field_last_name, RegisterField.FieldType.LAST_NAME, validator),
            RegisterField("email", StringResources.trinity_mirror_field_email, RegisterField.FieldType.EMAIL, emailValidator),
            RegisterField("password", StringResources.trinity_mirror_field_password, RegisterField.FieldType.PASSWORD, validator)
        )
    }

    override fun getOptionalFields(): List<RegisterField> {
        return emptyList()
    }
}
