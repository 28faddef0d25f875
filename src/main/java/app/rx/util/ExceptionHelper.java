package app.rx.util;

/**
 * Turns any throwable into something a method without a throws clause can throw.
 */
public final class ExceptionHelper {

    private ExceptionHelper() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * An Error is thrown from here as it is; a RuntimeException is returned as it is; a checked
     * exception is returned wrapped in a RuntimeException. Callers write {@code throw wrap(e)}.
     */
    public static RuntimeException wrap(Throwable error) {
        if (error instanceof Error) {
            throw (Error) error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        return new RuntimeException(error);
    }
}
