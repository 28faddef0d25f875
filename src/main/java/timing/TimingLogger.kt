package timing

import timber.log.Timber

/**
 * Logs how long an operation took, from a start time taken with System.currentTimeMillis().
 * Debug builds use [Debug]; [Release] logs nothing.
 */
sealed class TimingLogger {

    abstract fun logDuration(startMillis: Long, message: String)

    /**
     * The same as [logDuration].
     */
    fun logSince(startMillis: Long, message: String) {
        logDuration(startMillis, message)
    }

    class Debug : TimingLogger() {
        override fun logDuration(startMillis: Long, message: String) {
            Timber.d("%s took %d ms", message, System.currentTimeMillis() - startMillis)
        }
    }

    class Release : TimingLogger() {
        override fun logDuration(startMillis: Long, message: String) {}
    }
}
