package common

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * An Observable that relays the items, error and completion of source. The subscription to source
 * is kept in disposables, so disposing them (as a screen does when its view goes) ends the relay.
 */
fun <T : Any> create(source: Observable<T>, disposables: CompositeDisposable): Observable<T> =
    Observable.create { emitter ->
        val subscription = source.subscribe(emitter::onNext, emitter::tryOnError, emitter::onComplete)
        disposables.add(subscription)
        emitter.setCancellable { disposables.remove(subscription) }
    }
