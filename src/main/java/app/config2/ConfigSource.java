/*
 * Abstraction for obtaining the current AirshipConfig, implemented by RemoteConfigManager.
 */
package app.config2;

public interface ConfigSource {
    AirshipConfig getConfig();
}
