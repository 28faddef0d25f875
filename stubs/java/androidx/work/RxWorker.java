/*
 * Stand-in for androidx.work.RxWorker of WorkManager's work-rxjava2 artifact, which the registry
 * does not serve. It has RxWorker's public API as the app uses it: createWork() returns a Single
 * of the Result, run on getBackgroundScheduler() (the worker's background executor); its outcome
 * completes the future that WorkManager waits on, and stopping the worker disposes the run.
 */
package androidx.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class RxWorker extends ListenableWorker {

    private volatile Disposable disposable;

    public RxWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        final SettableFuture<Result> future = SettableFuture.create();
        createWork()
                .subscribeOn(getBackgroundScheduler())
                .observeOn(Schedulers.from(getTaskExecutor().getBackgroundExecutor()))
                .subscribe(new SingleObserver<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Result result) {
                        future.set(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        future.setException(e);
                    }
                });
        return future;
    }

    /**
     * The work of this worker; runs on getBackgroundScheduler().
     */
    @NonNull
    public abstract Single<Result> createWork();

    /**
     * The scheduler createWork() is subscribed on: the worker's background executor.
     */
    @NonNull
    protected Scheduler getBackgroundScheduler() {
        return Schedulers.from(getBackgroundExecutor());
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Disposable d = disposable;
        if (d != null) {
            d.dispose();
        }
    }
}
