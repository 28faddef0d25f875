// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk.response.config.ConfigResponse):
// the site configuration ("appInfo") as far as the project reads it, i.e. the social schema and its
// providers. Field names follow the JSON keys ("SocialSchema", "Providers"), so both Gson and Moshi
// read it without adapters.
package com.loginradius.androidsdk.response.config;

import com.google.gson.annotations.SerializedName;
import com.loginradius.androidsdk.response.socialinterface.Provider;

import java.util.Collections;
import java.util.List;

public class ConfigResponse {
    @SerializedName("SocialSchema")
    private SocialSchema SocialSchema;

    public SocialSchema getSocialSchema() {
        return SocialSchema;
    }

    public static class SocialSchema {
        @SerializedName("Providers")
        private List<Provider> Providers;

        public List<Provider> getProviders() {
            return Providers == null ? Collections.<Provider>emptyList() : Providers;
        }
    }
}
