package remoteconfig;

import com.urbanairship.json.JsonSerializable;
import com.urbanairship.json.JsonValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The URLs and app key Airship's remote config supplies. Any of them may be null; a value that is
 * missing or not a string reads as null.
 */
public class RemoteUrlConfig implements JsonSerializable {
    private static final String APP_KEY = "app_key";
    private static final String APP_URL = "app_url";
    private static final String DEVICE_URL = "device_url";
    private static final String ANALYTICS_URL = "analytics_url";
    private static final String REMOTE_DATA_URL = "remote_data_url";
    private static final String WEB_VIEW_URL = "web_view_url";

    private final String appKey;
    private final String appUrl;
    private final String deviceUrl;
    private final String analyticsUrl;
    private final String remoteDataUrl;
    private final String webViewUrl;

    public RemoteUrlConfig(String appKey, String appUrl, String deviceUrl, String analyticsUrl,
            String remoteDataUrl, String webViewUrl) {
        this.appKey = appKey;
        this.appUrl = appUrl;
        this.deviceUrl = deviceUrl;
        this.analyticsUrl = analyticsUrl;
        this.remoteDataUrl = remoteDataUrl;
        this.webViewUrl = webViewUrl;
    }

    /**
     * Reads a config written by {@link #toJsonValue()}. Anything that is not a JSON object, such
     * as JsonValue.NULL for a config never stored, gives a config with every field null.
     */
    public static RemoteUrlConfig parse(JsonValue json) {
        Map<?, ?> map = json != null && json.getValue() instanceof Map ? (Map<?, ?>) json.getValue() : null;
        return new RemoteUrlConfig(
                read(map, APP_KEY),
                read(map, APP_URL),
                read(map, DEVICE_URL),
                read(map, ANALYTICS_URL),
                read(map, REMOTE_DATA_URL),
                read(map, WEB_VIEW_URL));
    }

    private static String read(Map<?, ?> map, String key) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        if (value instanceof JsonValue) {
            value = ((JsonValue) value).getValue();
        }
        return value instanceof String ? (String) value : null;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public String getAnalyticsUrl() {
        return analyticsUrl;
    }

    public String getRemoteDataUrl() {
        return remoteDataUrl;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    /** Null fields are left out. */
    @Override
    public JsonValue toJsonValue() {
        Map<String, String> map = new LinkedHashMap<>();
        put(map, APP_KEY, appKey);
        put(map, APP_URL, appUrl);
        put(map, DEVICE_URL, deviceUrl);
        put(map, ANALYTICS_URL, analyticsUrl);
        put(map, REMOTE_DATA_URL, remoteDataUrl);
        put(map, WEB_VIEW_URL, webViewUrl);
        return JsonValue.wrapOpt(map);
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
