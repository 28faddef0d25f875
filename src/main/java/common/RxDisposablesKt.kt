/*
 * Runs an action once on the I/O scheduler, logs any error and then drops it, and keeps the
 * subscription in the given disposables so that clearing them cancels the work.
 */
package common

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import logging.Logger

fun subscribeWithScheduling(disposables: CompositeDisposable,
                            schedulerProvider: SchedulerProvider,
                            action: Action) {
    disposables.add(Completable.fromAction(action)
        .subscribeOn(schedulerProvider.ioScheduler())
        .doOnError(Logger::logError)
        .subscribe({ }, { }))
}
