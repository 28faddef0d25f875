/*
 * Holds one shared Runnable that does nothing, for callers that need a Runnable but have no work;
 * the constructor throws, so even reflection cannot create an instance.
 */
package app.rx.functions;

/**
 * Shared function instances.
 */
public final class Functions {

    private Functions() {
        throw new IllegalStateException("No instances!");
    }

    /** A Runnable that does nothing. */
    public static final Runnable EMPTY_RUNNABLE = new EmptyRunnable();

    static final class EmptyRunnable implements Runnable {
        @Override
        public void run() {
        }

        @Override
        public String toString() {
            return "EmptyRunnable";
        }
    }
}
