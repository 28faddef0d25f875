package viewclicks

import android.view.View
import io.reactivex.Observable

/**
 * Clicks on a view as a stream. The view's click listener is set on subscription and cleared on
 * disposal, so a view takes one subscriber at a time. Subscribe on the main thread.
 */
object ViewClicks {

    @JvmStatic
    fun clicks(view: View): Observable<Unit> = Observable.create { emitter ->
        view.setOnClickListener {
            if (!emitter.isDisposed) {
                emitter.onNext(Unit)
            }
        }
        emitter.setCancellable { view.setOnClickListener(null) }
    }
}
