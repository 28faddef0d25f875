/*
 * Gives the error text for a field: an explicit message wins, otherwise the string resource is
 * looked up.
 */
package com.jaltevio.sso.data.email

import android.content.Context

public class ValidationMessage(
    private val errorRes: Int = 0,
    private val message: String? = null
) {
    public fun getMessage(context: Context): String {
        return message ?: context.getString(errorRes)
    }
}
