// Stand-in for the LoginRadius Android SDK
// (com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile): the full profile
// of the user an access token belongs to.
package com.loginradius.androidsdk.response.userprofile;

import com.google.gson.annotations.SerializedName;
import com.loginradius.androidsdk.response.userprofile.identity.Identity;

import java.util.List;

/**
 * Holds only a few of the SDK profile's fields, so Gson skips every other profile field in the
 * JSON, and an absent EmailVerified reads as false.
 */
public class LoginRadiusUltimateUserProfile {
    public String ID;
    public String FirstName;
    public String LastName;
    public List<LoginRadiusEmail> Email;
    public String HttpsImageUrl;
    public String Provider;

    @SerializedName("UserName")
    private String userName;
    @SerializedName("Identities")
    private List<Identity> identities;
    @SerializedName("EmailVerified")
    private boolean emailVerified;

    public String getUserName() {
        return userName;
    }

    public List<Identity> getIdentities() {
        return identities;
    }

    public boolean getEmailVerified() {
        return emailVerified;
    }
}
