package common

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Null-safe helpers for the disposables that screens and presenters keep in nullable fields, and
 * small timer streams built on them.
 */
object RxDisposables {

    /**
     * A placeholder item for streams whose subscribers only care that something was emitted.
     */
    @JvmField
    val SIGNAL: Any = Unit

    /**
     * A shared disposable that is already disposed.
     */
    @JvmField
    val EMPTY: Disposable = Disposables.disposed()

    /**
     * Disposes the given disposable unless it is null or already disposed.
     */
    @JvmStatic
    fun dispose(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    /**
     * A null disposable counts as disposed: nothing is running.
     */
    @JvmStatic
    fun isDisposed(disposable: Disposable?): Boolean {
        return disposable == null || disposable.isDisposed
    }

    /**
     * Runs the action once on the main thread after the delay. Disposing the result before then
     * cancels it.
     */
    @JvmStatic
    fun scheduleTimer(action: () -> Unit, delay: Long, unit: TimeUnit): Disposable {
        return Completable.timer(delay, unit, AndroidSchedulers.mainThread())
                .subscribe { action() }
    }

    /**
     * Emits [immediate] at once and [delayed] after [delayMillis]; [actionAfterDelay] runs with
     * the timer's value just before [delayed] is emitted.
     */
    @JvmStatic
    fun <T> pairWithDelay(delayMillis: Long, immediate: T, delayed: T,
                          actionAfterDelay: Consumer<in Long>): Observable<T> {
        return Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .doOnNext(actionAfterDelay)
                .map { delayed }
                .startWith(immediate)
    }

}

/**
 * Disposes this disposable unless it is null or already disposed.
 */
fun Disposable?.disposeSafely() {
    RxDisposables.dispose(this)
}
