package eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A method marked {@link Produce} on one listener object: it takes no arguments and returns the
 * current event of its return type, which new handlers of that type receive when they register.
 */
final class ProducerMethod {

    private final Object target;
    private final Method method;

    ProducerMethod(Object target, Method method) {
        if (target == null) {
            throw new NullPointerException("ProducerMethod target cannot be null.");
        }
        if (method == null) {
            throw new NullPointerException("ProducerMethod method cannot be null.");
        }
        this.target = target;
        this.method = method;
        method.setAccessible(true);
    }

    /**
     * Calls the method and returns its event, which may be null (then nothing is delivered).
     */
    Object produceEvent() {
        try {
            return method.invoke(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw new RuntimeException("Producer " + this + " threw an exception.", cause);
        }
    }

    Object getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return "[ProducerMethod " + method + "]";
    }

    @Override
    public int hashCode() {
        return (31 + method.hashCode()) * 31 + System.identityHashCode(target);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ProducerMethod other = (ProducerMethod) obj;
        return method.equals(other.method) && target == other.target;
    }
}
