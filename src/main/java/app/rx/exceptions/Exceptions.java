package app.rx.exceptions;

/**
 * Helpers for throwables caught while disposing or calling back.
 */
public final class Exceptions {

    private Exceptions() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Rethrows the errors no caller should swallow: VirtualMachineError (OutOfMemoryError,
     * StackOverflowError, ...), ThreadDeath and LinkageError. Any other throwable returns normally.
     */
    @SuppressWarnings("deprecation")
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
