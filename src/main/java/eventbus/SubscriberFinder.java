package eventbus;

import java.util.Map;
import java.util.Set;

/**
 * Finds the subscriber and producer methods of a listener object.
 */
interface SubscriberFinder {

    /**
     * DEFAULT delegates both lookups to AnnotationScanner. Subscribers map to a set of methods per
     * event type, producers to one method per type.
     */
    SubscriberFinder DEFAULT = new SubscriberFinder() {
        @Override
        public Map<Class<?>, Set<HandlerMethod>> findAllSubscribers(Object listener) {
            return AnnotationScanner.findSubscribers(listener);
        }

        @Override
        public Map<Class<?>, ProducerMethod> findAllProducers(Object listener) {
            return AnnotationScanner.findProducers(listener);
        }
    };

    /**
     * Returns a map of handler methods indexed by their event type.
     */
    Map<Class<?>, Set<HandlerMethod>> findAllSubscribers(Object listener);

    /**
     * Returns a map of producer methods indexed by their event type.
     */
    Map<Class<?>, ProducerMethod> findAllProducers(Object listener);
}
