// Stand-in for Urban Airship (com.urbanairship.json.JsonSerializable): a type that can write
// itself as a JsonValue, so PreferenceDataStore.put can store it.
package com.urbanairship.json;

public interface JsonSerializable {
    JsonValue toJsonValue();
}
