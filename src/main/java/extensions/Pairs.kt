package extensions

/**
 * Runs [block] with both values of this pair when neither is null, and returns its result;
 * otherwise nothing runs and the result is null.
 */
inline fun <A : Any, B : Any, R> Pair<A?, B?>.ifBothNotNull(block: (A, B) -> R): R? {
    val (a, b) = this
    return if (a != null && b != null) block(a, b) else null
}
