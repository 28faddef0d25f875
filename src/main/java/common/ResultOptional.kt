package common

/**
 * A result that may hold no value. Check isPresent before get.
 */
class ResultOptional<T> private constructor(private val value: T?) {

    val isPresent: Boolean
        get() = value != null

    /**
     * Throws NoSuchElementException when no value is present.
     */
    fun get(): T = value ?: throw NoSuchElementException("No value present")

    companion object {
        @JvmStatic
        fun <T> empty(): ResultOptional<T> = ResultOptional(null)

        /**
         * The value must not be null.
         */
        @JvmStatic
        fun <T> of(value: T?): ResultOptional<T> =
            ResultOptional(requireNotNull(value) { "value must not be null" })

        /**
         * A null value gives an empty result.
         */
        @JvmStatic
        fun <T> create(value: T?): ResultOptional<T> = ResultOptional(value)
    }
}
