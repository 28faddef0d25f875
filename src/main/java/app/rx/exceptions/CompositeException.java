package app.rx.exceptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Carries several throwables that occurred together. The first one is the cause; all of them are
 * also added as suppressed exceptions, so every stack trace is printed.
 */
public final class CompositeException extends RuntimeException {
    private static final long serialVersionUID = 3026362227162912146L;

    private final List<Throwable> exceptions;

    public CompositeException(Iterable<? extends Throwable> errors) {
        super(buildMessage(errors), firstOf(errors));
        List<Throwable> list = new ArrayList<>();
        if (errors != null) {
            for (Throwable t : errors) {
                list.add(t != null ? t : new NullPointerException("Throwable was null!"));
            }
        }
        if (list.isEmpty()) {
            throw new IllegalArgumentException("errors is empty");
        }
        this.exceptions = Collections.unmodifiableList(list);
        for (Throwable t : list) {
            if (t != getCause()) {
                addSuppressed(t);
            }
        }
    }

    /** The throwables in the order they were given. */
    public List<Throwable> getExceptions() {
        return exceptions;
    }

    public int size() {
        return exceptions.size();
    }

    private static String buildMessage(Iterable<? extends Throwable> errors) {
        int count = 0;
        if (errors != null) {
            for (Throwable ignored : errors) {
                count++;
            }
        }
        return count + " exceptions occurred. ";
    }

    private static Throwable firstOf(Iterable<? extends Throwable> errors) {
        if (errors != null) {
            for (Throwable t : errors) {
                return t;
            }
        }
        return null;
    }
}
