/*
 * Lets a Runnable act as a disposable: onDisposed runs the Runnable it receives, and toString
 * reports isDisposed() along with the value from get().
 */
package app.rx.disposable;

/**
 * Runs its Runnable when disposed, at most once.
 */
final class RunnableDisposable extends ReferenceDisposable<Runnable> {
    private static final long serialVersionUID = -8219729196779211169L;

    RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    protected void onDisposed(Runnable value) {
        value.run();
    }

    @Override
    public String toString() {
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }
}
