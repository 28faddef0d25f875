package app.rx.subject

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.BehaviorSubject

/**
 * A stream of screen states: a new subscriber first gets the latest state, then every later one.
 */
class StateSubject<T : Any> private constructor(private val subject: BehaviorSubject<T>) : Observable<T>() {

    fun onNext(state: T) {
        subject.onNext(state)
    }

    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
    }

    companion object {
        @JvmStatic
        fun <T : Any> create(): StateSubject<T> = StateSubject(BehaviorSubject.create())
    }
}
