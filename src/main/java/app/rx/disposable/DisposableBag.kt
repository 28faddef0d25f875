package app.rx.disposable

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the subscriptions of a screen or view model. clear disposes of them all and leaves the
 * bag usable for new ones.
 */
class DisposableBag {

    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun clear() {
        disposables.clear()
    }
}
