/*
 * Builds an AirshipConfig from a remote URL config, falling back field by field to
 * AirshipConfigOptions, and notifies listeners when the result changes. The stored remote config
 * is read from PreferenceDataStore on the first getConfig call and again whenever fallback is
 * disabled. onRemoteConfigUpdated applies a new config and then stores it under the same
 * preference key. Every path ends in applyConfig, which swaps the cached config under lock.
 */
package app.config2;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.PreferenceDataStore;
import com.urbanairship.util.UAStringUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import remoteconfig.RemoteConfigListener;
import remoteconfig.RemoteUrlConfig;

public class RemoteConfigManager implements ConfigSource, RemoteConfigListener {
    private final AirshipConfigOptions options;

    private final PreferenceDataStore preferences;

    /**
     * Null until the first applyConfig; reads and writes go through lock.
     */
    private AirshipConfig config;

    private final Object lock = new Object();

    /**
     * CopyOnWriteArrayList lets addListener run while applyConfig is iterating, without
     * ConcurrentModificationException.
     */
    private final List<AirshipConfig.ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public RemoteConfigManager(AirshipConfigOptions options, PreferenceDataStore preferences) {
        this.options = options;
        this.preferences = preferences;
    }

    /**
     * Returns the first argument for which UAStringUtil.isEmpty is false, or null if there is none.
     */
    private static String firstNonEmpty(String... values) {
        // Example: firstNonEmpty(null, "b") returns "b"; with both arguments null the loop ends
        // and null is returned.
        for (String value : values) {
            if (!UAStringUtil.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    private void loadRemoteConfig() {
        RemoteUrlConfig remoteConfig = RemoteUrlConfig.parse(this.preferences.getJsonValue("com.urbanairship.config.REMOTE_CONFIG_KEY"));
        applyConfig(remoteConfig);
    }

    private void applyConfig(RemoteUrlConfig remoteConfig) {
        AirshipConfig.Builder builder = AirshipConfig.builder();

        builder.setAnalyticsUrl(firstNonEmpty(remoteConfig.getAnalyticsUrl(), options.analyticsUrl))
               .setRemoteDataUrl(firstNonEmpty(remoteConfig.getRemoteDataUrl(), options.remoteDataUrl))
               .setWebViewUrl(firstNonEmpty(remoteConfig.getWebViewUrl(), options.walletUrl));

        // When this flag is set (default options.requireInitialRemoteConfigEnabled), the app key, app URL and device URL come only
        // from the remote config and may be null. The other three URLs fall back either way.
        if (this.preferences.getBoolean("com.urbanairship.config.DISABLE_URL_FALLBACK_KEY", options.requireInitialRemoteConfigEnabled)) {
            builder.setAppKey(remoteConfig.getAppKey())
                    .setAppUrl(remoteConfig.getAppUrl())
                    .setDeviceUrl(remoteConfig.getDeviceUrl());
        } else {
            builder.setAppKey(firstNonEmpty(remoteConfig.getAppKey(), options.chatSocketUrl))
                    .setAppUrl(firstNonEmpty(remoteConfig.getAppUrl(), options.chatUrl))
                    .setDeviceUrl(firstNonEmpty(remoteConfig.getDeviceUrl(), options.deviceUrl));
        }

        AirshipConfig config = builder.build();
        boolean changed;

        // Comparing and swapping under lock keeps two concurrent applies from both reading the old
        // config; the first apply always counts as a change, since config.equals(null) is false.
        synchronized (lock) {
            changed = !config.equals(this.config);
            this.config = config;
        }

        // Listeners run outside this block, but when reached from getConfig this thread still
        // holds lock, because Java monitors are reentrant.
        if (changed) {
            for (AirshipConfig.ConfigListener listener : this.listeners) {
                listener.onConfigChanged();
            }
        }
    }

    @Override
    public void onRemoteConfigUpdated(RemoteUrlConfig remoteConfig) {
        // Applied before storing, so listeners see the new config before it is persisted.
        applyConfig(remoteConfig);

        preferences.put("com.urbanairship.config.REMOTE_CONFIG_KEY", remoteConfig);
    }

    /**
     * Adds a config listener.
     *
     * @param listener The config listener.
     */
    public void addListener(AirshipConfig.ConfigListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Disables fallback URL support.
     */
    public void disableUrlFallback() {
        // Written before reloading, so applyConfig reads true for the fallback flag and takes the
        // remote-only branch.
        preferences.put("com.urbanairship.config.DISABLE_URL_FALLBACK_KEY", true);
        loadRemoteConfig();
    }

    @Override
    public AirshipConfig getConfig() {
        synchronized (lock) {
            // Lazy first load; loadRemoteConfig re-enters lock through applyConfig, which is
            // allowed on the same thread.
            if (config == null) {
                loadRemoteConfig();
            }

            return config;
        }
    }
}
