package timeformat

import android.content.Context
import com.coventry.telegraph.R

/**
 * The words for elapsed time, read from the context's resources so they follow its locale.
 */
class ContextTimeUnits(private val context: Context) {

    fun justNow(): String = context.getString(R.string.time_unit_just_now)

    fun minutesAgo(minutes: Int): String =
        context.resources.getQuantityString(R.plurals.time_unit_minutes_ago, minutes, minutes)

    fun hoursAgo(hours: Int): String =
        context.resources.getQuantityString(R.plurals.time_unit_hours_ago, hours, hours)

    fun daysAgo(days: Int): String =
        context.resources.getQuantityString(R.plurals.time_unit_days_ago, days, days)
}
