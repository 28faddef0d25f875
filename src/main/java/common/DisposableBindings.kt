package common

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The same stream, with each subscription to it added to [disposables], so clearing them stops it.
 */
fun <T> Observable<T>.bindToDisposables(disposables: CompositeDisposable): Observable<T> =
    doOnSubscribe { disposables.add(it) }
