// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk.response.login.LoginData): a
// session, i.e. the access token and the signed-in user's profile.
package com.loginradius.androidsdk.response.login;

import com.google.gson.annotations.SerializedName;

public class LoginData {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("Profile")
    private Profile profile;

    public String getAccessToken() {
        return accessToken;
    }

    public Profile getProfile() {
        return profile;
    }
}
