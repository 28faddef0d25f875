package dispatch;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import events.ReadyEvent;
import eventtypes.PlayerEventType;
import listeners.ReadyListener;

/**
 * Keeps the listeners registered per player event type and hands each event to those of its
 * type, in the order they were added. A listener must implement the listener interface of its
 * type.
 */
public final class PlayerEventDispatcher {
    private final Map<PlayerEventType, List<Object>> listeners = new EnumMap<>(PlayerEventType.class);

    public void addListener(PlayerEventType type, Object listener) {
        List<Object> forType = listeners.get(type);
        if (forType == null) {
            forType = new ArrayList<>();
            listeners.put(type, forType);
        }
        forType.add(listener);
    }

    public void dispatchReady(ReadyEvent event) {
        List<Object> forType = listeners.get(PlayerEventType.READY);
        if (forType == null) {
            return;
        }
        for (Object listener : new ArrayList<>(forType)) {
            ((ReadyListener) listener).onReady(event);
        }
    }
}
