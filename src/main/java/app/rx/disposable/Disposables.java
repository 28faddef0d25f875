/*
 * Factory methods for disposables: one shared empty instance, or ones that run a Runnable when
 * disposed, with null runnables rejected.
 */
package app.rx.disposable;

import app.rx.functions.Functions;
import app.rx.functions.ObjectHelper;
import app.rx.internal.EmptyDisposable;

public final class Disposables {

    public static Disposable empty() {
        return EmptyDisposable.INSTANCE;
    }

    /**
     * Builds a new no-op RunnableDisposable on each call, unlike empty, which returns one shared
     * instance.
     */
    public static Disposable emptyRunnableDisposable() {
        return fromRunnable(Functions.EMPTY_RUNNABLE);
    }

    public static Disposable fromRunnable(Runnable run) {
        ObjectHelper.requireNonNull(run, "run is null");

        return new RunnableDisposable(run);
    }
}
