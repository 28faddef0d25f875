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
         * A null value gives an empty result: the login controller seeds its user subject with
         * the stored user, which there is none of before the first sign-in.
         */
        @JvmStatic
        fun <T> of(value: T?): ResultOptional<T> = ResultOptional(value)

        /**
         * A null value gives an empty result.
         */
        @JvmStatic
        fun <T> create(value: T?): ResultOptional<T> = ResultOptional(value)
    }
}
