package app.rx.functions;

/**
 * Argument checks.
 */
public final class ObjectHelper {

    private ObjectHelper() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Returns object unchanged, or throws NullPointerException with the given message when it is
     * null.
     */
    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
