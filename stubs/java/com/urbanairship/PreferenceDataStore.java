// Stand-in for Urban Airship (com.urbanairship.PreferenceDataStore): Airship's key-value store,
// kept here in one private SharedPreferences file; JSON values are stored as their JSON text.
package com.urbanairship;

import android.content.Context;
import android.content.SharedPreferences;

import com.urbanairship.json.JsonSerializable;
import com.urbanairship.json.JsonValue;

import org.json.JSONException;
import org.json.JSONTokener;

public class PreferenceDataStore {
    private static final String FILE_NAME = "com.urbanairship.preferences";

    private final SharedPreferences preferences;

    public PreferenceDataStore(Context context) {
        this.preferences = context.getApplicationContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String stored = preferences.getString(key, null);
        return stored == null ? defaultValue : Boolean.parseBoolean(stored);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /** The stored JSON value, or JsonValue.NULL when the key is unset or not JSON. */
    public JsonValue getJsonValue(String key) {
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return JsonValue.NULL;
        }
        try {
            return JsonValue.wrapOpt(new JSONTokener(stored).nextValue());
        } catch (JSONException e) {
            return JsonValue.NULL;
        }
    }

    public void put(String key, boolean value) {
        preferences.edit().putString(key, Boolean.toString(value)).apply();
    }

    /** A null value removes the key. */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    /** A null value, or one that writes itself as JSON null, removes the key. */
    public void put(String key, JsonSerializable value) {
        JsonValue json = value == null ? JsonValue.NULL : JsonValue.wrapOpt(value);
        if (json.isNull()) {
            remove(key);
        } else {
            preferences.edit().putString(key, json.toString()).apply();
        }
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
