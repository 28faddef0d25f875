/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package app.notify;

public class NotifyException extends Exception {

    public NotifyException(String message) {
        super(message);
    }

    public NotifyException(String message, Throwable e) {
        super(message, e);
    }
}
