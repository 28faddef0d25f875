// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk.response.login.Profile): the
// user profile returned with a login or an email verification.
package com.loginradius.androidsdk.response.login;

import com.google.gson.annotations.SerializedName;
import com.loginradius.androidsdk.response.userprofile.identity.Identity;

import java.util.List;

public class Profile {
    @SerializedName("Uid")
    private String uid;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Email")
    private List<Email> email;
    @SerializedName("HttpsImageUrl")
    private String httpsImageUrl;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("Identities")
    private List<Identity> identities;
    @SerializedName("Provider")
    private String provider;
    @SerializedName("EmailVerified")
    private boolean emailVerified;

    public String getUid() {
        return uid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public List<Email> getEmail() {
        return email;
    }

    public String getHttpsImageUrl() {
        return httpsImageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public List<Identity> getIdentities() {
        return identities;
    }

    public String getProvider() {
        return provider;
    }

    public boolean getEmailVerified() {
        return emailVerified;
    }
}
