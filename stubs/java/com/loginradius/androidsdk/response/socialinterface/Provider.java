// Stand-in for the LoginRadius Android SDK
// (com.loginradius.androidsdk.response.socialinterface.Provider): one social sign-in provider of the
// site's configuration, by name (e.g. "facebook_<site>").
package com.loginradius.androidsdk.response.socialinterface;

import com.google.gson.annotations.SerializedName;

public class Provider {
    @SerializedName("Name")
    private String Name;

    public String getName() {
        return Name;
    }
}
