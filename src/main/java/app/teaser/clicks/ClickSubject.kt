package app.teaser.clicks

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * A hot stream of clicks: each item goes to the observers subscribed at that moment, as with a
 * PublishSubject, and nothing is replayed to later subscribers.
 */
class ClickSubject<T : Any> private constructor(private val delegate: PublishSubject<T>) : Subject<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        delegate.subscribe(observer)
    }

    override fun onSubscribe(d: Disposable) = delegate.onSubscribe(d)

    override fun onNext(t: T) = delegate.onNext(t)

    override fun onError(e: Throwable) = delegate.onError(e)

    override fun onComplete() = delegate.onComplete()

    override fun hasObservers(): Boolean = delegate.hasObservers()

    override fun hasThrowable(): Boolean = delegate.hasThrowable()

    override fun hasComplete(): Boolean = delegate.hasComplete()

    override fun getThrowable(): Throwable? = delegate.throwable

    companion object {
        @JvmStatic
        fun <T : Any> create(): ClickSubject<T> = ClickSubject(PublishSubject.create())
    }
}
