package ranges

/**
 * A range of comparable values between [start] and [endInclusive], both included.
 */
interface ClosedRange<T : Comparable<T>> {
    /** The minimum value in the range. */
    val start: T

    /** The maximum value in the range (inclusive). */
    val endInclusive: T

    /** Checks whether the specified [value] belongs to the range. */
    operator fun contains(value: T): Boolean = value >= start && value <= endInclusive

    /** Checks whether the range is empty: it is when its start is greater than its end. */
    fun isEmpty(): Boolean = start > endInclusive
}
