/*
 * Field check contract: validate returns an error code, and getErrorRes maps that code to a string
 * resource.
 */
package com.jaltevio.sso.data.email

import sso.model.FieldValue

public interface Validator {
    public fun validate(value: String?, values: List<FieldValue>): Int
    public fun getErrorRes(error: Int): Int
}
