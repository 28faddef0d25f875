/*
 * Emits a view's top system-bar inset as a Single and keeps the value in a shared cache. A
 * positive cached value is emitted at once. Otherwise an insets listener is installed, insets are
 * requested again, and disposal removes the listener.
 */
package insets

import android.os.Build
import android.view.View
import android.view.WindowInsets
import io.reactivex.android.MainThreadDisposable
import io.reactivex.Single
import io.reactivex.SingleEmitter

object StatusBarInsets {

    /**
     * -1 means no value yet. A stored 0 also counts as uncached, since only values above 0 skip
     * the listener.
     */
    private var cachedTop = -1

    @JvmStatic
    fun observeTopInset(view: View): Single<Int> {
        return Single.create { emitter ->
            subscribeInsets(view, emitter)
        }
    }

    private fun subscribeInsets(view: View, emitter: SingleEmitter<Int>) {
        if (cachedTop > 0) {
            emitter.onSuccess(cachedTop)
            return
        }
        view.setOnApplyWindowInsetsListener { view, insets ->
            onApplyWindowInsets(emitter, view, insets)
        }
        // Posted to the view's message queue, so insets are requested again and the listener above
        // receives them.
        view.post { view.requestApplyInsets() }
        emitter.setDisposable(object : MainThreadDisposable() {
            override fun onDispose() {
                view.setOnApplyWindowInsetsListener(null)
            }
        })
    }

    private fun onApplyWindowInsets(
        emitter: SingleEmitter<Int>,
        view: View,
        insets: WindowInsets
    ): WindowInsets {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cachedTop = insets.getInsets(WindowInsets.Type.systemBars()).top
            emitter.onSuccess(cachedTop)
        } else {
            @Suppress("DEPRECATION") val localTop = insets.systemWindowInsetTop
            cachedTop = localTop
            emitter.onSuccess(cachedTop)
        }
        return insets
    }
}
