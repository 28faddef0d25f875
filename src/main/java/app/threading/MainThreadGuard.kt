@file:JvmName("MainThreadGuard")

package app.threading

import android.os.Looper

/**
 * Throws an [IllegalStateException] if this method is called on anything
 * other than the main thread.
 */
fun assertMainThread() {
    val mainLooper: Looper = Looper.getMainLooper()
    val myLooper: Looper? = Looper.myLooper()

    // Looper.myLooper() is null on a thread without a Looper, so such threads fail this check too.
    if (myLooper != mainLooper) {
        throw IllegalStateException(
            "Expected to be called on the main thread but was " + Thread.currentThread().name
        )
    }
}
