package logtrees

import android.util.Log
import timber.log.Timber

/**
 * Release builds log only warnings and errors, to logcat. No stack walking is done for the tag,
 * so a message carries its explicit tag or [DEFAULT_TAG].
 */
class ReleaseTree : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.WARN

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Timber has already appended the throwable's stack trace to the message.
        Log.println(priority, tag ?: DEFAULT_TAG, message)
    }

    private companion object {
        const val DEFAULT_TAG = "MirrorApp"
    }
}
