// Stand-in for Urban Airship (com.urbanairship.json.JsonValue): an immutable JSON value (null,
// string, boolean, number, object or array) that prints itself as JSON text.
package com.urbanairship.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonValue implements JsonSerializable {
    public static final JsonValue NULL = new JsonValue(null);

    // null, String, Boolean, Long, Double, Map<String, JsonValue> or List<JsonValue>
    private final Object value;

    private JsonValue(Object value) {
        this.value = value;
    }

    /**
     * Wraps strings, booleans, numbers, JsonSerializable, org.json objects and arrays, maps,
     * collections and arrays. Anything else, or anything that fails, gives NULL.
     */
    public static JsonValue wrapOpt(Object object) {
        try {
            return wrapValue(object);
        } catch (IllegalArgumentException | JSONException e) {
            return NULL;
        }
    }

    private static JsonValue wrapValue(Object object) throws JSONException {
        if (object == null || object == JSONObject.NULL) {
            return NULL;
        }
        if (object instanceof JsonValue) {
            return (JsonValue) object;
        }
        if (object instanceof JsonSerializable) {
            JsonValue json = ((JsonSerializable) object).toJsonValue();
            return json == null ? NULL : json;
        }
        if (object instanceof String || object instanceof Boolean) {
            return new JsonValue(object);
        }
        if (object instanceof Character) {
            return new JsonValue(object.toString());
        }
        if (object instanceof Float || object instanceof Double) {
            double d = ((Number) object).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new IllegalArgumentException("Not a JSON number: " + d);
            }
            return new JsonValue(d);
        }
        if (object instanceof Number) {
            return new JsonValue(((Number) object).longValue());
        }
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            Map<String, JsonValue> map = new LinkedHashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, wrapValue(json.get(key)));
            }
            return new JsonValue(Collections.unmodifiableMap(map));
        }
        if (object instanceof JSONArray) {
            JSONArray json = (JSONArray) object;
            List<JsonValue> list = new ArrayList<>(json.length());
            for (int i = 0; i < json.length(); i++) {
                list.add(wrapValue(json.get(i)));
            }
            return new JsonValue(Collections.unmodifiableList(list));
        }
        if (object instanceof Map) {
            Map<String, JsonValue> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                if (entry.getKey() == null) {
                    throw new IllegalArgumentException("Null key in map");
                }
                // Any non-null key is turned into text here; Airship's JsonValue accepts only
                // String keys and rejects others, which wrapOpt turns into NULL.
                map.put(entry.getKey().toString(), wrapValue(entry.getValue()));
            }
            return new JsonValue(Collections.unmodifiableMap(map));
        }
        if (object instanceof Collection) {
            List<JsonValue> list = new ArrayList<>();
            for (Object item : (Collection<?>) object) {
                list.add(wrapValue(item));
            }
            return new JsonValue(Collections.unmodifiableList(list));
        }
        if (object.getClass().isArray()) {
            int length = java.lang.reflect.Array.getLength(object);
            List<JsonValue> list = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                list.add(wrapValue(java.lang.reflect.Array.get(object, i)));
            }
            return new JsonValue(Collections.unmodifiableList(list));
        }
        throw new IllegalArgumentException("Cannot wrap " + object.getClass().getName());
    }

    public boolean isNull() {
        return value == null;
    }

    /** The string, or null when this value is not a string. */
    public String getString() {
        return value instanceof String ? (String) value : null;
    }

    /** The string, or "" when this value is not a string. */
    public String optString() {
        String string = getString();
        return string == null ? "" : string;
    }

    /**
     * The wrapped value: null, String, Boolean, Long, Double, Map&lt;String, JsonValue&gt; or
     * List&lt;JsonValue&gt;.
     */
    public Object getValue() {
        // Maps and lists come back as plain unmodifiable java.util Map and List here, where
        // Airship's JsonValue holds its own JsonMap and JsonList types.
        return value;
    }

    @Override
    public JsonValue toJsonValue() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof JsonValue)) {
            return false;
        }
        Object otherValue = ((JsonValue) other).value;
        return value == null ? otherValue == null : value.equals(otherValue);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    /** The value as JSON text. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        write(out);
        return out.toString();
    }

    private void write(StringBuilder out) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof String) {
            out.append(JSONObject.quote((String) value));
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                out.append(JSONObject.quote((String) entry.getKey())).append(':');
                ((JsonValue) entry.getValue()).write(out);
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            boolean first = true;
            for (Object item : (List<?>) value) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                ((JsonValue) item).write(out);
            }
            out.append(']');
        } else {
            out.append(value);
        }
    }
}
