package ranges

import progression.ProgressionUtils

/**
 * A progression of values of type `Int`.
 */
open class IntProgression internal constructor
/**
 * Creates IntProgression within the specified bounds of a closed range.
 *
 * The progression starts with the [start] value and goes toward the [endInclusive] value with the step [step].
 * In order to go backwards the [step] must be negative.
 *
 * [step] must be greater than `Int.MIN_VALUE` to avoid overflow on negation.
 */
(start: Int, endInclusive: Int, step: Int) : Iterable<Int> {
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        // Int.MIN_VALUE is rejected because -step, as used in toString, would overflow back to
        // Int.MIN_VALUE.
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    val first: Int = start

    /**
     * The last element in the progression.
     */
    val last: Int = ProgressionUtils.lastElement(start, endInclusive, step)

    /**
     * The step of the progression.
     */
    val step: Int = step

    override fun iterator(): IntIterator = ranges.IntProgressionIterator(first, last, step)

    /** Checks if the progression is empty. */
    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    // All empty progressions are equal whatever their bounds or step, and hashCode returns -1 for
    // each to match.
    override fun equals(other: Any?): Boolean =
        other is IntProgression && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last && step == other.step)

    // For example, first 1, last 9, step 4 hashes to 31 * (31 * 1 + 9) + 4 = 1244.
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (31 * first + last) + step)

    // A negative step is printed with downTo and its positive magnitude.
    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"

    companion object {
        /**
         * Creates IntProgression within the specified bounds of a closed range.
         *
         * The progression starts with the [start] value and goes toward the [endInclusive] value with the step [step].
         * In order to go backwards the [step] must be negative.
         *
         * [step] must be greater than `Int.MIN_VALUE` to avoid overflow on negation.
         */
        fun create(start: Int, endInclusive: Int, step: Int): IntProgression = IntProgression(start, endInclusive, step)
    }
}
