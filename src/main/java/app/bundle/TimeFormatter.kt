package app.bundle

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats publish times, given as epoch milliseconds, for analytics: ISO-8601 timestamps in the
 * device's time zone, which start with their day as ArticleFormatter expects.
 */
class TimeFormatter {

    fun format(timestamp: Long): String {
        return SimpleDateFormat(PATTERN, Locale.UK).format(Date(timestamp))
    }

    private companion object {
        const val PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX"
    }
}
