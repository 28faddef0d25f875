package common

import io.reactivex.CompletableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Collects the variants of schedulers used in the app to facilitate easier testing.
 */
interface SchedulerProvider {

    /**
     * Every transformer subscribes on ioScheduler and delivers on mainThreadScheduler, so
     * overriding those two changes all of them.
     */
    fun <T> singleTransformer(): SingleTransformer<T, T> {
        return SingleTransformer<T, T> { upstream ->
            upstream.subscribeOn(ioScheduler())
                    .observeOn(mainThreadScheduler())
        }
    }

    fun <T> maybeTransformer(): MaybeTransformer<T, T> {
        return MaybeTransformer<T, T> { upstream ->
            upstream.subscribeOn(ioScheduler())
                    .observeOn(mainThreadScheduler())
        }
    }

    fun <T> observableTransformer(): ObservableTransformer<T, T> {
        return ObservableTransformer<T, T> { upstream ->
            upstream.subscribeOn(ioScheduler())
                    .observeOn(mainThreadScheduler())
        }
    }

    fun computationScheduler(): Scheduler

    fun singleScheduler(): Scheduler

    fun ioScheduler(): Scheduler

    fun mainThreadScheduler(): Scheduler

    /**
     * Same IO-to-main pairing for Completable, which signals only completion or error.
     */
    fun completableTransformer(): CompletableTransformer {
        return CompletableTransformer { upstream ->
            upstream.subscribeOn(ioScheduler())
                    .observeOn(mainThreadScheduler())
        }
    }

    /**
     * The default implementation of the scheduler provider is a simple wrapper for the standard
     * [Schedulers] and an [AndroidSchedulers] for interacting with the bindings to the UI thread.
     */
    class DefaultSchedulerProvider : SchedulerProvider {

        override fun computationScheduler(): Scheduler = Schedulers.computation()

        override fun singleScheduler(): Scheduler = Schedulers.single()

        override fun ioScheduler(): Scheduler = Schedulers.io()

        /**
         * Asserts the platform-typed result is non-null, failing here rather than later.
         */
        override fun mainThreadScheduler(): Scheduler = AndroidSchedulers.mainThread()!!

    }

}
