/*
 * Immutable value object holding six configuration strings: device, app, analytics, remote data
 * and web view URLs, plus an app key. Instances are made only through Builder, whose setters store
 * values without validation, so any field may be null. equals and hashCode cover all six fields,
 * which is how RemoteConfigManager tells whether a rebuilt config differs from the stored one. The
 * URL builder accessors wrap a stored URL so callers can extend it.
 */
package app.config2;

import java.util.Objects;

public class AirshipConfig {
    private final String deviceUrl;
    private final String appUrl;
    private final String appKey;
    private final String analyticsUrl;
    private final String remoteDataUrl;
    private final String webViewUrl;

    /**
     * Each call returns a fresh UrlBuilder2, so appended paths never alter this config; a null
     * appUrl gives a builder whose build() returns null.
     */
    public UrlBuilder2 appUrlBuilder() {
        return new UrlBuilder2(this.appUrl);
    }

    public UrlBuilder2 deviceUrlBuilder() {
        return new UrlBuilder2(this.deviceUrl);
    }

    public UrlBuilder2 analyticsUrlBuilder() {
        return new UrlBuilder2(this.analyticsUrl);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Compares field by field with Objects.equals, so two nulls match; the getClass check makes
     * subclasses and other types unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AirshipConfig config = (AirshipConfig) o;
        return Objects.equals(appUrl, config.appUrl) &&
                Objects.equals(deviceUrl, config.deviceUrl) &&
                Objects.equals(analyticsUrl, config.analyticsUrl) &&
                Objects.equals(appKey, config.appKey) &&
                Objects.equals(remoteDataUrl, config.remoteDataUrl) &&
                Objects.equals(webViewUrl, config.webViewUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appUrl, deviceUrl, analyticsUrl, appKey, remoteDataUrl, webViewUrl);
    }

    /**
     * Private, so Builder.build() is the only way to create an instance; values are read from the
     * builder once, and later setter calls on that builder do not affect this object.
     */
    private AirshipConfig(Builder builder) {
        this.deviceUrl = builder.deviceUrl;
        this.appUrl = builder.appUrl;
        this.appKey = builder.appKey;
        this.analyticsUrl = builder.analyticsUrl;
        this.remoteDataUrl = builder.remoteDataUrl;
        this.webViewUrl = builder.webViewUrl;
    }

    public interface ConfigListener {
        void onConfigChanged();
    }

    /**
     * Fluent setters return this for chaining; fields never set stay null.
     */
    public static class Builder {
        private String deviceUrl;
        private String appUrl;
        private String remoteDataUrl;
        private String analyticsUrl;
        private String appKey;
        private String webViewUrl;

        public Builder setAppUrl(String appUrl) {
            this.appUrl = appUrl;

            return this;
        }

        public Builder setWebViewUrl(String webViewUrl) {
            this.webViewUrl = webViewUrl;

            return this;
        }

        public Builder setRemoteDataUrl(String remoteDataUrl) {
            this.remoteDataUrl = remoteDataUrl;

            return this;
        }

        public Builder setDeviceUrl(String deviceUrl) {
            this.deviceUrl = deviceUrl;

            return this;
        }

        public Builder setAnalyticsUrl(String analyticsUrl) {
            this.analyticsUrl = analyticsUrl;

            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;

            return this;
        }

        public AirshipConfig build() {
            return new AirshipConfig(this);
        }


    }
}
