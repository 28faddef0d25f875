package app.rx.internal;

import app.rx.disposable.Disposable;

/**
 * The shared disposable that holds nothing: disposing it does nothing and it always reports itself
 * disposed.
 */
public enum EmptyDisposable implements Disposable {
    INSTANCE;

    @Override
    public void dispose() {
        // nothing to release
    }

    @Override
    public boolean isDisposed() {
        return this == INSTANCE;
    }
}
