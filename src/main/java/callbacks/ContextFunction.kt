package callbacks

/**
 * A callback that takes one value, usually a Context, and returns a result.
 */
fun interface ContextFunction<in T, out R> {
    operator fun invoke(value: T): R
}
