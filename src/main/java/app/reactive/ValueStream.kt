package app.reactive

/**
 * A value that changes over time. Every get returns the value as it is now, not the one at
 * creation.
 */
fun interface ValueStream<out T> {
    fun get(): T
}
