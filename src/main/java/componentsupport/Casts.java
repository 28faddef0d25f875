package componentsupport;

/**
 * Casts used by the generated Hilt-style bases, where the cast is known to hold (a base class is
 * only ever extended by the one class it injects).
 */
public final class Casts {

    private Casts() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T unsafeCast(Object object) {
        return (T) object;
    }
}
