/*
 * Carries an integer error type plus label list, related field names, raw server response and
 * cause, assembled through the nested builder because the constructor is private. The builder
 * appends labels and field names in call order, and build hands them to the new error. The
 * companion's logError picks the log level and content from the error type.
 */
package sso.core

import logging.Logger

class SsoError private constructor(
    val errorType: Int,
    val fieldRelated: List<String>,
    val labels: List<String>,
    private val serverResponse: String?,
    val throwable: Throwable?,
) {
    /**
     * Type -2 is the one code this class treats as unauthorized, and logError branches on it.
     */
    val isUnauthorized: Boolean
        get() = errorType == -2

    /**
     * Only the first label is exposed, and an empty label list yields an empty string instead of
     * failing.
     */
    val label: String
        get() = if (labels.isNotEmpty()) labels[0] else ""

    val hasFieldRelated: Boolean
        get() = fieldRelated.isNotEmpty()

    /**
     * serverResponse is private and is read only here, so this text is where its content leaves
     * the object, including in SsoException messages and the unauthorized log line.
     */
    override fun toString(): String =
        "SsoError{" +
                "errorType=" + errorType +
                ", fieldRelated=" + fieldRelated +
                ", labels=" + labels +
                ", serverResponse='" + serverResponse + '\'' +
                ", throwable=" + throwable +
                '}'

    /**
     * errorType is fixed at construction; the response and throwable setters overwrite earlier
     * values, while the add methods append and keep duplicates, and every setter returns the
     * builder for chaining.
     */
    class SsoErrorBuilder constructor(private val errorType: Int) {
        private val labels: ArrayList<String> = ArrayList()
        private val fieldRelated: ArrayList<String> = ArrayList()
        private var serverResponse: String? = null
        private var throwable: Throwable? = null

        fun addLabel(label: String): SsoErrorBuilder {
            labels.add(label)
            return this
        }

        fun addLabels(labels: List<String>): SsoErrorBuilder {
            this.labels.addAll(labels)
            return this
        }

        fun addFieldRelated(fieldRelated: String): SsoErrorBuilder {
            this.fieldRelated.add(fieldRelated)
            return this
        }

        fun addFieldsRelated(fieldsRelated: List<String>): SsoErrorBuilder {
            this.fieldRelated.addAll(fieldsRelated)
            return this
        }

        fun setServerResponse(serverResponse: String): SsoErrorBuilder {
            this.serverResponse = serverResponse
            return this
        }

        fun setThrowable(t: Throwable): SsoErrorBuilder {
            this.throwable = t
            return this
        }

        fun build(): SsoError {
            return SsoError(errorType, fieldRelated, labels, serverResponse, throwable)
        }
    }

    companion object {
        /**
         * In the unauthorized case only the error's description is logged at error level;
         * otherwise the separately passed throwable is logged at debug level and the error itself
         * is not logged.
         */
        fun logError(error: SsoError, throwable: Throwable) {
            if (error.isUnauthorized) {
                Logger.error(error.toString())
            } else {
                Logger.debug(throwable)
            }
        }
    }
}
