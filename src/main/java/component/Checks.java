package component;

/**
 * State checks of the generated Hilt-style bases.
 */
public final class Checks {

    private Checks() {
    }

    /** Throws IllegalStateException with the message when the expression is false. */
    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }
}
