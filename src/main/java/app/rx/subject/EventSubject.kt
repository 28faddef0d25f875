package app.rx.subject

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

/**
 * A stream of one-off events: subscribers get only what is sent after they subscribe.
 */
class EventSubject<T : Any> private constructor(private val subject: PublishSubject<T>) : Observable<T>() {

    fun onNext(event: T) {
        subject.onNext(event)
    }

    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
    }

    companion object {
        @JvmStatic
        fun <T : Any> create(): EventSubject<T> = EventSubject(PublishSubject.create())
    }
}
