package progression

/**
 * Computes the last element of an arithmetic progression.
 */
object ProgressionUtils {

    /** The non-negative remainder of a divided by b (b > 0). */
    private fun mod(a: Int, b: Int): Int {
        val mod = a % b
        return if (mod >= 0) mod else mod + b
    }

    /** (a - b) mod c, computed without overflowing. */
    private fun differenceModulo(a: Int, b: Int, c: Int): Int {
        return mod(mod(a, c) - mod(b, c), c)
    }

    /**
     * The last value a progression from [start] toward [end] with [step] reaches without passing
     * [end]. For example, 1, 10, step 4 gives 9 (1, 5, 9); 10 down to 1 with step -4 gives 2.
     * When the progression is empty, [end] is returned as it is.
     */
    fun lastElement(start: Int, end: Int, step: Int): Int = when {
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }
}
