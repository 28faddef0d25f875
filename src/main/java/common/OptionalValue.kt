package common

/**
 * A value that may be absent. Check isPresent before get.
 */
class OptionalValue<T>(private val value: T?) {

    fun isPresent(): Boolean = value != null

    fun get(): T = value ?: throw NoSuchElementException("No value present")
}
