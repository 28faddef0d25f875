package app.loading

import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.Subject

/**
 * Passes the intents of one view binding on to a view model's shared subject. The binding's end
 * does not complete the subject, so a view that binds again keeps feeding the same stream;
 * disposing the observer ends only this binding.
 */
class DisposableIntentObserver<T : Any>(private val subject: Subject<T>) : DisposableObserver<T>() {

    override fun onNext(intent: T) {
        subject.onNext(intent)
    }

    override fun onError(error: Throwable) {
        subject.onError(error)
    }

    override fun onComplete() {
        // The shared subject outlives the view that bound it.
    }
}
