// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk.response.VerifyEmailResponse):
// the answer to an email verification, carrying the new session (access token and profile).
package com.loginradius.androidsdk.response;

import com.google.gson.annotations.SerializedName;
import com.loginradius.androidsdk.response.login.LoginData;

public class VerifyEmailResponse {
    @SerializedName("Data")
    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
