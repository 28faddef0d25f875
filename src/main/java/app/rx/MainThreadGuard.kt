/*
 * Returns true on the main looper; otherwise it subscribes the observer with an empty disposable,
 * sends an IllegalStateException naming the current thread, and returns false.
 */
package app.rx

import android.os.Looper
import app.rx.disposable.Disposables
import io.reactivex.Observer

fun ensureMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(Disposables.emptyRunnableDisposable())
        val message = "Expected to be called on the main thread but was " + Thread.currentThread().name
        observer.onError(IllegalStateException(message))
        return false
    }
    return true
}
