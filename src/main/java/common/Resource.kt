package common

/**
 * A value that may be absent, as the signed-in user is while nobody is logged in. Check isPresent
 * before get.
 */
class Resource<T> private constructor(private val value: T?) {

    fun isPresent(): Boolean = value != null

    fun get(): T = value ?: throw NoSuchElementException("No value present")

    companion object {
        @JvmStatic
        fun <T> empty(): Resource<T> = Resource(null)

        @JvmStatic
        fun <T> of(value: T): Resource<T> = Resource(value)
    }
}
