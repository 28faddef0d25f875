/*
 * Groups the config options, platform source and config source behind one object; getPlatform and
 * getConfig delegate on every call, so they return the sources' current values.
 */
package app.config2;

import com.urbanairship.AirshipConfigOptions;

public class RuntimeConfigProvider {

    private final PlatformSource platformSource;
    private final AirshipConfigOptions options;
    private final ConfigSource configSource;

    public RuntimeConfigProvider(PlatformSource source, AirshipConfigOptions options, ConfigSource configSource) {
        this.platformSource = source;
        this.options = options;
        this.configSource = configSource;
    }

    public AirshipConfigOptions getOptions() {
        return options;
    }

    public int getPlatform() {
        return platformSource.getPlatform();
    }

    public AirshipConfig getConfig() {
        return configSource.getConfig();
    }

}
