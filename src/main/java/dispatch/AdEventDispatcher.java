package dispatch;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import events.AdBreakEndEvent;
import events.AdCompleteEvent;
import events.AdPlayEvent;
import events.AdSkippedEvent;
import eventtypes.AdEventType;
import listeners.AdBreakEndListener;
import listeners.AdCompleteListener;
import listeners.AdPlayListener;
import listeners.AdSkippedListener;

/**
 * Keeps the listeners registered per ad event type and hands each event to those of its type, in
 * the order they were added. A listener must implement the listener interface of its type.
 */
public final class AdEventDispatcher {
    private final Map<AdEventType, List<Object>> listeners = new EnumMap<>(AdEventType.class);

    public void addListener(AdEventType type, Object listener) {
        List<Object> forType = listeners.get(type);
        if (forType == null) {
            forType = new ArrayList<>();
            listeners.put(type, forType);
        }
        forType.add(listener);
    }

    public void dispatchAdBreakEnd(AdBreakEndEvent event) {
        for (Object listener : listenersOf(AdEventType.AD_BREAK_END)) {
            ((AdBreakEndListener) listener).onAdBreakEnd(event);
        }
    }

    public void dispatchAdComplete(AdCompleteEvent event) {
        for (Object listener : listenersOf(AdEventType.AD_COMPLETE)) {
            ((AdCompleteListener) listener).onAdComplete(event);
        }
    }

    public void dispatchAdSkipped(AdSkippedEvent event) {
        for (Object listener : listenersOf(AdEventType.AD_SKIPPED)) {
            ((AdSkippedListener) listener).onAdSkipped(event);
        }
    }

    public void dispatchAdPlay(AdPlayEvent event) {
        for (Object listener : listenersOf(AdEventType.AD_PLAY)) {
            ((AdPlayListener) listener).onAdPlay(event);
        }
    }

    // A copy, so a listener may register others while an event is handed out.
    private List<Object> listenersOf(AdEventType type) {
        List<Object> forType = listeners.get(type);
        return forType == null ? new ArrayList<>() : new ArrayList<>(forType);
    }
}
