package timeformat

/**
 * Formats article times, given as epoch milliseconds.
 */
interface TimeFormatter {

    /**
     * The full publication time, as shown on an article.
     */
    fun format(timestamp: Long): String

    /**
     * The short form shown on a teaser.
     */
    fun getTeaserDate(timestamp: Long): String
}
