/*
 * Turns a hexadecimal character code into a one-character icon string, and falls back to the given
 * default when the code is empty.
 */
package ui

import android.text.TextUtils

object IconResolver {
    // The icon is given as a hexadecimal character code.
    private fun parseHexIcon(icon: String): String {
        // Non-hex input makes parseLong throw NumberFormatException; for a valid code, toChar
        // keeps only the low 16 bits, so "41" becomes "A".
        val hexDecimalValue = java.lang.Long.parseLong(icon, 16)
        val charValue = hexDecimalValue.toChar()
        return charValue.toString()
    }

    fun resolveIcon(
            icon: String, defaultIcon: String
    ): String {
        return if (!TextUtils.isEmpty(icon)) {
            parseHexIcon(icon)
        } else {
            defaultIcon
        }
    }

}
