package uikit

import java.util.Locale

/**
 * Formats a duration in seconds as a clock: "4:05", or "1:02:09" from an hour up. Negative
 * durations count as 0.
 */
object DurationFormatter {

    @JvmStatic
    fun format(durationSeconds: Int): String {
        val total = durationSeconds.coerceAtLeast(0)
        val hours = total / 3600
        val minutes = (total % 3600) / 60
        val seconds = total % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }
}
