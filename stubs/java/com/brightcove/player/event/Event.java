// Stand-in for the Brightcove Player SDK (com.brightcove.player.event.Event): one player event, a
// type (such as "play" or "pause") and the properties that go with it.
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

public class Event {
    public final Map<String, Object> properties = new HashMap<>();
    private final String type;

    public Event(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Event{" + type + ", " + properties + "}";
    }
}
