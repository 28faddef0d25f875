package timeformat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Formats full times with the given date pattern, and teaser times as the age of the article in
 * the units [timeUnits] gives, falling back to the full time after a week.
 */
class TimeFormatterImpl(
        private val timeUnits: ContextTimeUnits,
        private val timeFormat: String
) : TimeFormatter {

    override fun format(timestamp: Long): String {
        return SimpleDateFormat(timeFormat, Locale.getDefault()).format(Date(timestamp))
    }

    override fun getTeaserDate(timestamp: Long): String {
        val age = System.currentTimeMillis() - timestamp
        val minutes = TimeUnit.MILLISECONDS.toMinutes(age)
        val hours = TimeUnit.MILLISECONDS.toHours(age)
        val days = TimeUnit.MILLISECONDS.toDays(age)
        return when {
            minutes < 1 -> timeUnits.justNow()
            hours < 1 -> timeUnits.minutesAgo(minutes.toInt())
            days < 1 -> timeUnits.hoursAgo(hours.toInt())
            days < 7 -> timeUnits.daysAgo(days.toInt())
            else -> format(timestamp)
        }
    }
}
