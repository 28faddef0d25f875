package callbacks

/**
 * Produces a value each time it is invoked, so the value reflects the state at that time.
 */
fun interface Producer<out T> {
    operator fun invoke(): T
}
