/*
 * Each method passes its arguments unchanged to the Timber call of the same priority, and several
 * names share a priority. Calls to log, d and debug write at debug, i and info at info, and w,
 * warn and warning at warn. Calls to e, error, logError, logException and logThrowable write at
 * error.
 */
package logging

import timber.log.Timber

/**
 * The app's single logging entry point. Every call is handed to Timber, so what is written and
 * where depends on the trees planted at start-up; nothing is logged until one is planted.
 *
 * Messages with arguments are formatted with String.format; a message without arguments is
 * written as it is.
 */
object Logger {

    /**
     * Timber keeps each planted tree alongside the others, and every later call reaches all of
     * them.
     */
    @JvmStatic
    fun plant(tree: Timber.Tree) {
        Timber.plant(tree)
    }

    // ------------------------------ Debug ----------------

    @JvmStatic
    fun log(message: String?, vararg args: Any?) {
        // The vararg array is spread again with *, so Timber formats the individual arguments;
        // without the spread the whole array would be a single format argument.
        Timber.d(message, *args)
    }

    @JvmStatic
    fun log(throwable: Throwable, message: String?, vararg args: Any?) {
        Timber.d(throwable, message, *args)
    }

    @JvmStatic
    fun d(message: String?, vararg args: Any?) {
        // When the message is null and there is no throwable, Timber drops the call and nothing is
        // written.
        Timber.d(message, *args)
    }

    @JvmStatic
    fun d(throwable: Throwable) {
        // With only a throwable, Timber writes its stack trace as the message.
        Timber.d(throwable)
    }

    @JvmStatic
    fun debug(message: String?, vararg args: Any?) {
        Timber.d(message, *args)
    }

    @JvmStatic
    fun debug(throwable: Throwable) {
        Timber.d(throwable)
    }

    // ------------------------------ Info ----------------

    @JvmStatic
    fun i(message: String?, vararg args: Any?) {
        Timber.i(message, *args)
    }

    @JvmStatic
    fun info(message: String?, vararg args: Any?) {
        Timber.i(message, *args)
    }

    // ------------------------------ Warning ----------------

    @JvmStatic
    fun w(message: String?, vararg args: Any?) {
        Timber.w(message, *args)
    }

    @JvmStatic
    fun warn(throwable: Throwable) {
        Timber.w(throwable)
    }

    @JvmStatic
    fun warn(throwable: Throwable, message: String?, vararg args: Any?) {
        Timber.w(throwable, message, *args)
    }

    @JvmStatic
    fun warning(message: String?, vararg args: Any?) {
        Timber.w(message, *args)
    }

    // ------------------------------ Error ----------------

    @JvmStatic
    fun e(message: String?, vararg args: Any?) {
        Timber.e(message, *args)
    }

    @JvmStatic
    fun e(throwable: Throwable, message: String?, vararg args: Any?) {
        Timber.e(throwable, message, *args)
    }

    @JvmStatic
    fun error(message: String?, vararg args: Any?) {
        Timber.e(message, *args)
    }

    @JvmStatic
    fun error(throwable: Throwable) {
        Timber.e(throwable)
    }

    @JvmStatic
    fun error(throwable: Throwable, message: String?, vararg args: Any?) {
        Timber.e(throwable, message, *args)
    }

    @JvmStatic
    fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }

    @JvmStatic
    fun logException(exception: Exception) {
        // This gives the same output as error(throwable); the Exception parameter only narrows
        // what callers may pass.
        Timber.e(exception)
    }

    @JvmStatic
    fun logThrowable(throwable: Throwable, message: String?, vararg args: Any?) {
        Timber.e(throwable, message, *args)
    }
}
