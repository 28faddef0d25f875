// Stand-in for Urban Airship (com.urbanairship.push.PushMessage): a received push, held as its data
// map. The actions are the JSON object under "com.urbanairship.actions", keyed by action name.
package com.urbanairship.push;

import com.urbanairship.json.JsonValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {
    public static final String EXTRA_ACTIONS = "com.urbanairship.actions";

    private final Map<String, String> data;

    public PushMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    /**
     * The actions the push carries, by name; empty when it carries none or when the actions
     * extra is not a JSON object.
     */
    @SuppressWarnings("unchecked")
    public Map<String, JsonValue> getActions() {
        String actions = data.get(EXTRA_ACTIONS);
        if (actions == null) {
            return Collections.emptyMap();
        }
        try {
            Object map = JsonValue.wrapOpt(new JSONObject(actions)).getValue();
            return map instanceof Map ? (Map<String, JsonValue>) map : Collections.emptyMap();
        } catch (JSONException e) {
            return Collections.emptyMap();
        }
    }

    @Override
    public String toString() {
        return "PushMessage" + data;
    }
}
