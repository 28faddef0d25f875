/*
 * Holds either a value or an SsoError and is built only through success, which sets resultType 0,
 * or failure, which sets -1. isSuccess treats any non-negative type as success.
 */
package auth.register

import sso.core.SsoError

class SsoResult<T> private constructor(
    val value : T?,
    val ssoError: SsoError?,
    private val resultType: Int) {

    val isSuccess: Boolean
        get() = resultType >= 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val result = other as SsoResult<*>

        // Equality first requires the same resultType and then equal values; the error is compared
        // only when both values are null, as in the failure case.
        if (resultType != result.resultType) return false
        if (value != null) {
            return value == result.value
        } else if (result.value != null) return false

        return if (ssoError != null) ssoError == result.ssoError else result.ssoError == null
    }

    /**
     * Combines value, error and resultType with the usual factor 31, covering the fields that
     * equals compares.
     */
    override fun hashCode(): Int {
        var result = if (value != null) value.hashCode() else 0
        result = 31 * result + if (ssoError != null) ssoError.hashCode() else 0
        result = 31 * result + resultType
        return result
    }

    override fun toString(): String {
        return "SsoResult{" +
                "value=" + value +
                ", ssoError=" + ssoError +
                ", resultType=" + resultType +
                '}'
    }

    companion object {
        fun <T> success(value: T): SsoResult<T> {
            return SsoResult(value, null, 0)
        }

        /**
         * JvmStatic lets Java callers use failure as a static method; success has no such
         * annotation.
         */
        @JvmStatic
        fun <T> failure(error: SsoError):SsoResult<T> {
            return SsoResult(null, error, -1)
        }
    }
}
