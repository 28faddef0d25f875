/*
 * Holds a set of disposables that are disposed together; the set is created lazily on first add. A
 * volatile flag is checked before locking and again inside the monitor, so calls after dispose
 * return quickly without taking the lock. Once disposed, the container stays disposed and disposes
 * anything added later. Members are disposed outside the lock, and their failures are gathered and
 * rethrown after every member has been tried.
 */
package app.rx.disposable;

import app.rx.exceptions.CompositeException;
import app.rx.exceptions.Exceptions;
import app.rx.functions.ObjectHelper;
import app.rx.internal.DisposableContainer;
import app.rx.util.ExceptionHelper;
import app.rx.util.ResourceSet;

import java.util.ArrayList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Null until the first add and again after clear or dispose; guarded by this object's monitor.
     */
    ResourceSet<Disposable> resources;

    volatile boolean disposed;

    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "disposable is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    ResourceSet<Disposable> set = resources;
                    if (set == null) {
                        set = new ResourceSet<>();
                        resources = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only when already disposed: the caller's disposable is disposed right away, and
        // false tells the caller it was not kept.
        d.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        ObjectHelper.requireNonNull(d, "disposables is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            ResourceSet<Disposable> set = resources;
            if (set == null || !set.remove(d)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean removeAndDispose(Disposable d) {
        if (remove(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    /**
     * Disposes the current members but, unlike dispose, leaves the container open for later adds.
     */
    public void clear() {
        if (disposed) {
            return;
        }
        ResourceSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            set = resources;
            resources = null;
        }
        disposeAll(set);
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        ResourceSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = resources;
            resources = null;
        }

        disposeAll(set);
    }

    void disposeAll(ResourceSet<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        // Every member is disposed even after others throw. Fatal errors are rethrown at once
        // through throwIfFatal.
        for (Object o : set.keys()) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }
        // A single failure is rethrown through ExceptionHelper.wrap; two or more are rethrown
        // together as a CompositeException.
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrap(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    /**
     * Returns 0 once disposed, and also before the first add, when the set is still null.
     */
    public int size() {
        if (disposed) {
            return 0;
        }
        synchronized (this) {
            if (disposed) {
                return 0;
            }
            ResourceSet<Disposable> set = resources;
            return set != null ? set.size() : 0;
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
