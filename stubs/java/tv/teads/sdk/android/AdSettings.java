// Stand-in for the Teads SDK (tv.teads.sdk.android.AdSettings): the settings one in-read ad
// request is made with: whether the end screen is the light one, and the URL of the page the ad
// shows on.
package tv.teads.sdk.android;

public class AdSettings {
    private final boolean lightEndScreen;
    private final String pageUrl;

    private AdSettings(Builder builder) {
        this.lightEndScreen = builder.lightEndScreen;
        this.pageUrl = builder.pageUrl;
    }

    boolean isLightEndScreen() {
        return lightEndScreen;
    }

    String getPageUrl() {
        return pageUrl;
    }

    @Override
    public String toString() {
        return "AdSettings(lightEndScreen=" + lightEndScreen + ", pageUrl=" + pageUrl + ")";
    }

    public static class Builder {
        private boolean lightEndScreen;
        private String pageUrl;

        public Builder() {
        }

        public Builder enableLightEndScreen() {
            this.lightEndScreen = true;
            return this;
        }

        public Builder pageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public AdSettings build() {
            return new AdSettings(this);
        }
    }
}
