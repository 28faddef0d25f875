/*
 * Builds a TimeFormatter from the article detail time format string and a ContextTimeUnits made
 * from the same Context. Each call reads the resource again and returns a new formatter, holding
 * nothing between calls.
 */
package app.di3

import android.content.Context
import com.coventry.telegraph.R
import timeformat.ContextTimeUnits
import timeformat.TimeFormatter
import timeformat.TimeFormatterImpl

/**
 * Time formatter components.
 */
object TimeFormatterProvider {

    /**
     * Create TimeFormatter.
     *
     * Dependencies:
     * - Context
     * - Resources (string.article_detail_time_format)
     */
    fun createTimeFormatter(context: Context): TimeFormatter {
        val timeFormat = context.resources.getString(R.string.article_detail_time_format)
        val timeUnitsProvider = ContextTimeUnits(context)

        return TimeFormatterImpl(timeUnitsProvider, timeFormat)
    }
}
