package eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A method marked {@link Subscribe} on one listener object, called with each event of its
 * parameter type. Two handlers are equal when they wrap the same method of the same object.
 */
final class HandlerMethod {

    private final Object target;
    private final Method method;
    private final int hashCode;

    HandlerMethod(Object target, Method method) {
        if (target == null) {
            throw new NullPointerException("HandlerMethod target cannot be null.");
        }
        if (method == null) {
            throw new NullPointerException("HandlerMethod method cannot be null.");
        }
        this.target = target;
        this.method = method;
        method.setAccessible(true);
        this.hashCode = (31 + method.hashCode()) * 31 + System.identityHashCode(target);
    }

    /**
     * Calls the method with the event. What the method throws is rethrown wrapped in a
     * RuntimeException that names the handler and the event.
     */
    void handleEvent(Object event) {
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw new RuntimeException("Could not dispatch event: " + event.getClass() + " to handler " + this, cause);
        }
    }

    Object getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return "[HandlerMethod " + method + "]";
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HandlerMethod other = (HandlerMethod) obj;
        return method.equals(other.method) && target == other.target;
    }
}
