package common

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

object Observables {

    /**
     * Wraps [observable] so that its subscription is added to [disposables].
     */
    @JvmStatic
    fun <T : Any> bindToDisposables(observable: Observable<T>, disposables: CompositeDisposable):
            Observable<T> {
        // Subscribes once per downstream subscriber; the inner subscription is held in
        // disposables, so clearing them or disposing downstream stops the source.
        return Observable.create {
            val inner = observable.subscribeWith(object : DisposableObserver<T>() {
                        override fun onComplete() {
                            it.onComplete()
                        }

                        override fun onNext(t: T) {
                            it.onNext(t)
                        }

                        override fun onError(e: Throwable) {
                            it.onError(e)
                        }
                    })
            disposables.add(inner)
            it.setCancellable { disposables.remove(inner) }
        }
    }
}
