/*
 * Base class for disposables that hold a non-null value in an atomic reference, where null means
 * disposed. dispose swaps the value out with getAndSet, so under racing calls onDisposed runs at
 * most once, with the original value.
 */
package app.rx.disposable;

import app.rx.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {
    private static final long serialVersionUID = 6537757548749041217L;

    ReferenceDisposable(T value) {
        // A null value is rejected because null already means disposed.
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    protected abstract void onDisposed(T value);

    @Override
    public final void dispose() {
        // The plain read first skips the atomic write when the value is already gone.
        if (get() != null) {
            T value = getAndSet(null);
            if (value != null) {
                onDisposed(value);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
