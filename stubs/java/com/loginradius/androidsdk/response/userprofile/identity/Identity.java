// Stand-in for the LoginRadius Android SDK
// (com.loginradius.androidsdk.response.userprofile.identity.Identity): one provider identity linked
// to an account.
package com.loginradius.androidsdk.response.userprofile.identity;

import com.google.gson.annotations.SerializedName;

public class Identity {
    @SerializedName("Provider")
    private String provider;

    public String getProvider() {
        return provider;
    }
}
