/*
 * Three static forwarders to Logger: one writes a formatted message at debug priority, and two
 * write a throwable at error priority, with or without a message.
 */
package logging

/**
 * Logging of the sync code, written through [Logger].
 */
object AppLog {

    @JvmStatic
    fun log(message: String?, vararg args: Any?) {
        Logger.log(message, *args)
    }

    @JvmStatic
    fun logError(throwable: Throwable) {
        Logger.logError(throwable)
    }

    @JvmStatic
    fun logError(throwable: Throwable, message: String?, vararg args: Any?) {
        Logger.error(throwable, message, *args)
    }
}
