package com.jaltevio.sso.data.email

import callback.ValidatorCallback
import sso.model.FieldValue

/**
 * Validates the submitted registration values, keyed by field id, and reports the outcome.
 */
interface ValuesValidator {
    fun validate(fieldValues: Map<String, FieldValue>, registerCallback: ValidatorCallback)
}
