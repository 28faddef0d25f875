/*
 * Returns -1 for null or empty text and 0 otherwise; any nonzero result maps to the same not-empty
 * error string.
 */
package com.jaltevio.sso.data.email

import android.text.TextUtils
import androidx.annotation.StringRes
import login.R
import sso.model.FieldValue

/**
 *
 * Validator for Register Email fields
 */
class NotEmptyValidator : FieldValidator {
    override fun validate(value: String?, values: List<FieldValue>): Int {
        return if (TextUtils.isEmpty(value)) {
            -1
        } else {
            0
        }
    }

    @StringRes
    override fun getErrorRes(result: Int): Int {
        return R.string.trinity_mirror_error_not_empty
    }
}
