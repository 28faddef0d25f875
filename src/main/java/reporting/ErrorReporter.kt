package reporting

import logging.Logger

/**
 * Reports non-fatal errors to the app's log.
 */
class ErrorReporter {

    fun logError(throwable: Throwable) {
        report(throwable)
    }

    companion object {
        @JvmStatic
        fun report(throwable: Throwable) {
            Logger.e(throwable, throwable.message)
        }
    }
}
