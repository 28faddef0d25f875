/*
 * Contract for objects that can render themselves as an Urban Airship JsonValue.
 */
package app.notify;

import com.urbanairship.json.JsonValue;

public interface JsonProvider {

    JsonValue toJson();
}
