package eventbus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Delivers posted events to the {@link Subscribe} methods of registered listeners. A listener's
 * {@link Produce} methods hand their current event to every handler of that type as it registers.
 * Every call first passes the bus's {@link ThreadEnforcer}.
 */
public class MessageBus {
    public static final String DEFAULT_IDENTIFIER = "default";

    private final Map<Class<?>, Set<HandlerMethod>> handlersByType = new ConcurrentHashMap<>();
    private final Map<Class<?>, ProducerMethod> producersByType = new ConcurrentHashMap<>();
    private final String identifier;
    private final ThreadEnforcer enforcer;
    private final SubscriberFinder handlerFinder;

    /** A bus named "default" that may be used only from the main thread. */
    public MessageBus() {
        this(DEFAULT_IDENTIFIER);
    }

    public MessageBus(String identifier) {
        this(ThreadEnforcer.MAIN_THREAD_ENFORCER, identifier);
    }

    public MessageBus(ThreadEnforcer enforcer, String identifier) {
        this(enforcer, identifier, SubscriberFinder.DEFAULT);
    }

    MessageBus(ThreadEnforcer enforcer, String identifier, SubscriberFinder handlerFinder) {
        this.enforcer = enforcer;
        this.identifier = identifier;
        this.handlerFinder = handlerFinder;
    }

    /**
     * Registers the listener's handlers and producers. A type may have only one producer on the
     * bus; each new producer feeds the handlers already registered, and each new handler is fed by
     * the producer already registered for its type.
     */
    public void register(Object object) {
        if (object == null) {
            throw new NullPointerException("Object to register must not be null.");
        }
        enforcer.enforce(this);

        Map<Class<?>, ProducerMethod> foundProducers = handlerFinder.findAllProducers(object);
        for (Map.Entry<Class<?>, ProducerMethod> entry : foundProducers.entrySet()) {
            Class<?> type = entry.getKey();
            ProducerMethod producer = entry.getValue();
            ProducerMethod previous = producersByType.get(type);
            if (previous != null) {
                throw new IllegalArgumentException("Producer method for type " + type + " found on type "
                        + object.getClass() + ", but already registered by type " + previous.getTarget().getClass() + ".");
            }
            producersByType.put(type, producer);
            Set<HandlerMethod> handlers = handlersByType.get(type);
            if (handlers != null) {
                for (HandlerMethod handler : handlers) {
                    dispatchProducerResult(handler, producer);
                }
            }
        }

        Map<Class<?>, Set<HandlerMethod>> foundHandlers = handlerFinder.findAllSubscribers(object);
        for (Map.Entry<Class<?>, Set<HandlerMethod>> entry : foundHandlers.entrySet()) {
            Class<?> type = entry.getKey();
            Set<HandlerMethod> handlers = handlersByType.get(type);
            if (handlers == null) {
                handlers = handlersByType.computeIfAbsent(type, k -> new CopyOnWriteArraySet<>());
            }
            if (!handlers.addAll(entry.getValue())) {
                throw new IllegalArgumentException("Object already registered.");
            }
            ProducerMethod producer = producersByType.get(type);
            if (producer != null) {
                for (HandlerMethod handler : entry.getValue()) {
                    dispatchProducerResult(handler, producer);
                }
            }
        }
    }

    /** Removes the listener's handlers and producers; throws if it was not registered. */
    public void unregister(Object object) {
        if (object == null) {
            throw new NullPointerException("Object to unregister must not be null.");
        }
        enforcer.enforce(this);

        for (Map.Entry<Class<?>, ProducerMethod> entry : handlerFinder.findAllProducers(object).entrySet()) {
            ProducerMethod registered = producersByType.get(entry.getKey());
            if (!entry.getValue().equals(registered)) {
                throw new IllegalArgumentException("Missing event producer for an annotated method. Is "
                        + object.getClass() + " registered?");
            }
            producersByType.remove(entry.getKey());
        }

        for (Map.Entry<Class<?>, Set<HandlerMethod>> entry : handlerFinder.findAllSubscribers(object).entrySet()) {
            Set<HandlerMethod> registered = handlersByType.get(entry.getKey());
            if (registered == null || !registered.containsAll(entry.getValue())) {
                throw new IllegalArgumentException("Missing event handler for an annotated method. Is "
                        + object.getClass() + " registered?");
            }
            registered.removeAll(entry.getValue());
        }
    }

    /**
     * Delivers the event to the handlers of its class and of every superclass and interface of it.
     * Handlers registered while the event is delivered do not receive it.
     */
    public void post(Object event) {
        if (event == null) {
            throw new NullPointerException("Event to post must not be null.");
        }
        enforcer.enforce(this);

        List<HandlerMethod> targets = new ArrayList<>();
        for (Class<?> type : flattenHierarchy(event.getClass())) {
            Set<HandlerMethod> handlers = handlersByType.get(type);
            if (handlers != null) {
                targets.addAll(handlers);
            }
        }
        for (HandlerMethod handler : targets) {
            handler.handleEvent(event);
        }
    }

    private static void dispatchProducerResult(HandlerMethod handler, ProducerMethod producer) {
        Object event = producer.produceEvent();
        if (event != null) {
            handler.handleEvent(event);
        }
    }

    private static Set<Class<?>> flattenHierarchy(Class<?> concreteClass) {
        Set<Class<?>> classes = new HashSet<>();
        List<Class<?>> parents = new ArrayList<>();
        parents.add(concreteClass);
        while (!parents.isEmpty()) {
            Class<?> clazz = parents.remove(0);
            if (classes.add(clazz)) {
                Class<?> parent = clazz.getSuperclass();
                if (parent != null) {
                    parents.add(parent);
                }
                for (Class<?> iface : clazz.getInterfaces()) {
                    parents.add(iface);
                }
            }
        }
        return classes;
    }

    @Override
    public String toString() {
        return "[MessageBus \"" + identifier + "\"]";
    }
}
