// Stand-in for Urban Airship (com.urbanairship.AirshipConfigOptions): the options UAirship takes off
// with, built by AirshipConfigOptions.Builder. This build has no Airship servers, so the server URL
// fields stay unset (null) unless a builder sets them, and there is no builder setter for them
// because the app sets none.
package com.urbanairship;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AirshipConfigOptions {
    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final String productionAppKey;
    public final String productionAppSecret;
    public final boolean inProduction;
    public final int notificationIcon;
    public final int notificationAccentColor;
    public final List<String> urlAllowList;
    public final List<String> urlAllowListScopeOpenUrl;

    public final String deviceUrl;
    public final String analyticsUrl;
    public final String remoteDataUrl;
    public final String walletUrl;
    public final String chatUrl;
    public final String chatSocketUrl;
    public final boolean requireInitialRemoteConfigEnabled;

    private AirshipConfigOptions(Builder builder) {
        developmentAppKey = builder.developmentAppKey;
        developmentAppSecret = builder.developmentAppSecret;
        productionAppKey = builder.productionAppKey;
        productionAppSecret = builder.productionAppSecret;
        inProduction = builder.inProduction;
        notificationIcon = builder.notificationIcon;
        notificationAccentColor = builder.notificationAccentColor;
        urlAllowList = builder.urlAllowList;
        urlAllowListScopeOpenUrl = builder.urlAllowListScopeOpenUrl;
        // Here every server URL is left null, whereas in the Airship library the builder fills the
        // server URLs with Airship's own service endpoints by default.
        deviceUrl = null;
        analyticsUrl = null;
        remoteDataUrl = null;
        walletUrl = null;
        chatUrl = null;
        chatSocketUrl = null;
        requireInitialRemoteConfigEnabled = false;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String developmentAppKey;
        private String developmentAppSecret;
        private String productionAppKey;
        private String productionAppSecret;
        private boolean inProduction;
        private int notificationIcon;
        private int notificationAccentColor;
        private List<String> urlAllowList = Collections.emptyList();
        private List<String> urlAllowListScopeOpenUrl = Collections.emptyList();

        public Builder setDevelopmentAppKey(String developmentAppKey) {
            this.developmentAppKey = developmentAppKey;
            return this;
        }

        public Builder setDevelopmentAppSecret(String developmentAppSecret) {
            this.developmentAppSecret = developmentAppSecret;
            return this;
        }

        public Builder setProductionAppKey(String productionAppKey) {
            this.productionAppKey = productionAppKey;
            return this;
        }

        public Builder setProductionAppSecret(String productionAppSecret) {
            this.productionAppSecret = productionAppSecret;
            return this;
        }

        public Builder setInProduction(boolean inProduction) {
            this.inProduction = inProduction;
            return this;
        }

        public Builder setNotificationIcon(int notificationIcon) {
            this.notificationIcon = notificationIcon;
            return this;
        }

        public Builder setNotificationAccentColor(int notificationAccentColor) {
            this.notificationAccentColor = notificationAccentColor;
            return this;
        }

        public Builder setUrlAllowList(String[] urlAllowList) {
            this.urlAllowList = listOf(urlAllowList);
            return this;
        }

        public Builder setUrlAllowListScopeOpenUrl(String[] urlAllowListScopeOpenUrl) {
            this.urlAllowListScopeOpenUrl = listOf(urlAllowListScopeOpenUrl);
            return this;
        }

        /**
         * This stub builds with no checks at all, whereas the Airship library's build() throws
         * IllegalArgumentException when the app key or secret for the chosen mode is missing or
         * malformed.
         */
        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }

        private static List<String> listOf(String[] values) {
            return values == null
                    ? Collections.<String>emptyList()
                    : Collections.unmodifiableList(Arrays.asList(values.clone()));
        }
    }
}
