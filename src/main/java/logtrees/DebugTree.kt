package logtrees

import android.content.Context
import logging.Logger
import timber.log.Timber

/**
 * Logs everything to logcat, tagged with the calling class.
 *
 * Timber tags a message with the class that called Timber. Calls made through [Logger] would all
 * be tagged "Logger", so for those the tag is taken from the frame that called Logger instead.
 * Tags set explicitly with Timber.tag are kept.
 */
class DebugTree(context: Context) : Timber.DebugTree() {

    // Used when no caller frame is left below Logger.
    private val fallbackTag: String = context.packageName

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, callerTag(tag), message, t)
    }

    private fun callerTag(tag: String?): String? {
        val stackTrace = Throwable().stackTrace
        val lastLoggerFrame = stackTrace.indexOfLast { it.className == LOGGER_CLASS }
        if (lastLoggerFrame < 0) {
            // Timber was called directly, so its own tag already names the caller.
            return tag
        }
        if (tag != createStackElementTag(stackTrace[lastLoggerFrame])) {
            // Set explicitly with Timber.tag.
            return tag
        }
        val caller = stackTrace.getOrNull(lastLoggerFrame + 1) ?: return fallbackTag
        return createStackElementTag(caller)
    }

    private companion object {
        val LOGGER_CLASS: String = Logger::class.java.name
    }
}
