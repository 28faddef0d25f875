package common

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Reads the API's ISO-8601 timestamps ("2024-05-14T09:30:00Z", with or without milliseconds,
 * with a zone designator) into epoch milliseconds.
 */
class TimestampFormatter {

    /**
     * Throws ParseException when no pattern matches.
     */
    fun parse(timestamp: String): Long {
        for (pattern in PATTERNS) {
            val format = SimpleDateFormat(pattern, Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
                isLenient = false
            }
            try {
                return format.parse(timestamp)!!.time
            } catch (e: ParseException) {
                // Tries the next pattern.
            }
        }
        throw ParseException("Unparseable timestamp: $timestamp", 0)
    }

    private companion object {
        val PATTERNS = arrayOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
    }
}
