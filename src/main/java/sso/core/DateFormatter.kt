package sso.core

import java.util.Date

/**
 * parseDate and formatDate may return null, so callers must handle that.
 */
interface DateFormatter {
    /**
     * Parses a date string.
     */
    fun parseDate(date: String): Date?

    /**
     * Checks whether given date string is valid or not.
     */
    fun isValid(date: String): Boolean

    /**
     * Formats a date object.
     */
    fun formatDate(date: Date): String?
}
