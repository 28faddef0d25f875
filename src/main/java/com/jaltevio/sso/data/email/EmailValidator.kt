/*
 * Checks an email field against Android's built-in address pattern, matching null as an empty
 * string.
 */
package com.jaltevio.sso.data.email

import android.util.Patterns
import app.login.StringResources
import sso.model.FieldValue

public class EmailValidator : Validator {
    // Returns 0 for a valid address, -1 otherwise.
    override fun validate(value: String?, values: List<FieldValue>): Int {
        return if (Patterns.EMAIL_ADDRESS.matcher(value ?: "").matches()) {
            0
        } else -1
    }

    /**
     * Ignores the error code and returns the same invalid-address string resource every time.
     */
    override fun getErrorRes(error: Int): Int {
        return StringResources.trinity_mirror_error_invalid_email_address
    }
}
