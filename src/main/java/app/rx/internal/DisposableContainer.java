package app.rx.internal;

import app.rx.disposable.Disposable;

/**
 * A container of disposables.
 */
public interface DisposableContainer {

    /** Adds d, or disposes it at once when the container is already disposed. */
    boolean add(Disposable d);

    /** Removes d without disposing it; true when it was held. */
    boolean remove(Disposable d);

    /** Removes d and disposes it; true when it was held. */
    boolean removeAndDispose(Disposable d);
}
