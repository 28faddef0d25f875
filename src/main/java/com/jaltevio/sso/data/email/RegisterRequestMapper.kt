/*
 * Converts between the form's field map and RegistrationData. fromFormValues throws if the name,
 * last_name, email or password entry is missing, and toUserInfo fills in the names and email and
 * sets only EmailProvider as the provider.
 */
package com.jaltevio.sso.data.email

import auth.register.RegistrationData
import sso.model.FieldValue
import sso.model.SocialProvider
import sso.model.UserInfo

class RegisterRequestMapper : FieldValueMapper<RegistrationData> {
    override fun fromFormValues(fieldValues: MutableMap<String, FieldValue>): RegistrationData {
        val name = fieldValues["name"]!!.value
        val lastName = fieldValues["last_name"]!!.value
        val email = fieldValues["email"]!!.value
        val password = fieldValues["password"]!!.value
        return RegistrationData(name, lastName, email, password)
    }

    override fun toUserInfo(response: RegistrationData): UserInfo {
        return UserInfo("", response.getFirstName(), response.getLastName(), response.getEmail(), "", "", setOf(
            SocialProvider.EmailProvider), false)
    }
}
