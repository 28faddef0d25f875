/*
 * Reflects over a listener class for event-bus methods, checks each annotated method's signature
 * and throws IllegalArgumentException at the first one that breaks a rule. scan fills both caches
 * for a class at once, so a miss in either finder also prepares the other. The finders then pair
 * each cached Method with the listener instance in fresh HandlerMethod or ProducerMethod maps. A
 * class whose scan throws is never cached, so every later lookup for it scans and throws again.
 */
package eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the {@link Subscribe} and {@link Produce} methods a listener's class declares. The scan of
 * each class runs once and is cached; the found methods are then bound to the given listener.
 */
final class AnnotationScanner {

    private AnnotationScanner() {
    }

    /** Per listener class: event type to its subscriber methods. */
    private static final Map<Class<?>, Map<Class<?>, Set<Method>>> SUBSCRIBERS_CACHE = new ConcurrentHashMap<>();

    /** Per listener class: event type to its producer method. */
    private static final Map<Class<?>, Map<Class<?>, Method>> PRODUCERS_CACHE = new ConcurrentHashMap<>();

    /**
     * Returns a new map on each call, keyed by event type; for example, a class with two methods
     * taking the same event type yields one key mapped to two handlers bound to this listener.
     */
    static Map<Class<?>, Set<HandlerMethod>> findSubscribers(Object listener) {
        Class<?> listenerClass = listener.getClass();
        Map<Class<?>, Set<Method>> methods = SUBSCRIBERS_CACHE.get(listenerClass);
        if (methods == null) {
            // Two threads that miss at once both scan; the later put replaces the earlier one with
            // a map built from the same methods.
            scan(listenerClass);
            methods = SUBSCRIBERS_CACHE.get(listenerClass);
        }
        Map<Class<?>, Set<HandlerMethod>> handlers = new HashMap<>();
        for (Map.Entry<Class<?>, Set<Method>> e : methods.entrySet()) {
            Set<HandlerMethod> set = new HashSet<>();
            for (Method m : e.getValue()) {
                set.add(new HandlerMethod(listener, m));
            }
            handlers.put(e.getKey(), set);
        }
        return handlers;
    }

    static Map<Class<?>, ProducerMethod> findProducers(Object listener) {
        Class<?> listenerClass = listener.getClass();
        Map<Class<?>, Method> methods = PRODUCERS_CACHE.get(listenerClass);
        if (methods == null) {
            scan(listenerClass);
            methods = PRODUCERS_CACHE.get(listenerClass);
        }
        Map<Class<?>, ProducerMethod> producers = new HashMap<>();
        for (Map.Entry<Class<?>, Method> e : methods.entrySet()) {
            producers.put(e.getKey(), new ProducerMethod(listener, e.getValue()));
        }
        return producers;
    }

    /**
     * A subscriber takes exactly one argument of a class type; a producer takes none, returns a
     * class type and is the only producer of that type in the class. Both must be public.
     */
    private static void scan(Class<?> listenerClass) {
        Map<Class<?>, Set<Method>> subscribers = new HashMap<>();
        Map<Class<?>, Method> producers = new HashMap<>();
        // Only methods the class itself declares are seen; annotated methods inherited from a
        // superclass are not found.
        for (Method method : listenerClass.getDeclaredMethods()) {
            // Skipped so one source method is not counted twice through a bridge copy, which for a
            // producer would trip the duplicate check below.
            if (method.isBridge() || method.isSynthetic()) {
                continue;
            }
            // Checked before Produce, so a method carrying both annotations is taken only as a
            // subscriber.
            if (method.isAnnotationPresent(Subscribe.class)) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length != 1) {
                    throw new IllegalArgumentException("Method " + method + " has @Subscribe annotation but requires "
                            + parameterTypes.length + " arguments.  Methods must require a single argument.");
                }
                Class<?> eventType = parameterTypes[0];
                // An interface parameter is refused, so a handler is always keyed by a class.
                if (eventType.isInterface()) {
                    throw new IllegalArgumentException("Method " + method + " has @Subscribe annotation on " + eventType
                            + " which is an interface.  Subscription must be on a concrete class type.");
                }
                if (!Modifier.isPublic(method.getModifiers())) {
                    throw new IllegalArgumentException("Method " + method + " has @Subscribe annotation on " + eventType
                            + " but is not 'public'.");
                }
                Set<Method> methods = subscribers.get(eventType);
                if (methods == null) {
                    methods = new HashSet<>();
                    subscribers.put(eventType, methods);
                }
                // Methods are grouped by parameter type, so all handlers of one type share a set.
                methods.add(method);
            } else if (method.isAnnotationPresent(Produce.class)) {
                if (method.getParameterTypes().length != 0) {
                    throw new IllegalArgumentException("Method " + method + " has @Produce annotation but requires "
                            + method.getParameterTypes().length + " arguments.  Methods must require zero arguments.");
                }
                Class<?> eventType = method.getReturnType();
                // Compared with Void.TYPE because getReturnType reports void as the primitive void
                // class, not as Void.class.
                if (eventType == Void.TYPE) {
                    throw new IllegalArgumentException("Method " + method
                            + " has a return type of void.  Must declare a non-void type.");
                }
                if (eventType.isInterface()) {
                    throw new IllegalArgumentException("Method " + method + " has @Produce annotation on " + eventType
                            + " which is an interface.  Producers must return a concrete class type.");
                }
                if (!Modifier.isPublic(method.getModifiers())) {
                    throw new IllegalArgumentException("Method " + method + " has @Produce annotation on " + eventType
                            + " but is not 'public'.");
                }
                // Only duplicates within this class are caught here; MessageBus.register rejects a
                // second producer of a type across listeners.
                if (producers.containsKey(eventType)) {
                    throw new IllegalArgumentException("Producer for type " + eventType + " has already been registered.");
                }
                producers.put(eventType, method);
            }
        }
        // Stored read-only because the cached maps are shared by every listener of the class; the
        // finders copy them before returning.
        SUBSCRIBERS_CACHE.put(listenerClass, Collections.unmodifiableMap(subscribers));
        PRODUCERS_CACHE.put(listenerClass, Collections.unmodifiableMap(producers));
    }
}
