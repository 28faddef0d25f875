package app.bundle

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Formats article values for analytics. Publish dates are reported as their day, yyyy-MM-dd.
 */
class ArticleFormatter {

    /**
     * Takes a date that starts with its day (yyyy-MM-dd, as ISO-8601 timestamps do) and returns
     * that day. A null date gives null; text that does not start with a day is returned as it is.
     */
    fun formatDate(date: String?): String? {
        if (date == null) {
            return null
        }
        val format = SimpleDateFormat(DAY_PATTERN, Locale.UK)
        format.isLenient = false
        return try {
            format.format(format.parse(date.take(DAY_PATTERN.length))!!)
        } catch (e: ParseException) {
            date
        }
    }

    private companion object {
        const val DAY_PATTERN = "yyyy-MM-dd"
    }
}
