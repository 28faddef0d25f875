// Stand-in for Google Mobile Ads (com.google.android.gms.ads.admanager.AdManagerAdRequest): the
// targeting an Ad Manager ad request carries (custom key-values and the content URL), built once
// and read back by the ad view that loads it.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AdManagerAdRequest {
    private final Bundle customTargeting;
    private final String contentUrl;

    private AdManagerAdRequest(Builder builder) {
        this.customTargeting = new Bundle(builder.customTargeting);
        this.contentUrl = builder.contentUrl;
    }

    /** The key-values added with addCustomTargeting; a list value is held as a comma-joined string. */
    public Bundle getCustomTargeting() {
        return customTargeting;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    @Override
    public String toString() {
        return "AdManagerAdRequest{targeting=" + customTargeting + ", contentUrl=" + contentUrl + "}";
    }

    public static final class Builder {
        private final Bundle customTargeting = new Bundle();
        private String contentUrl;

        public Builder() {
        }

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            if (values != null) {
                customTargeting.putString(key, TextUtils.join(",", new ArrayList<>(values)));
            }
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
