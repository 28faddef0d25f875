// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk.response.login.Email): one
// email address of a login profile, with its type ("Primary", ...).
package com.loginradius.androidsdk.response.login;

import com.google.gson.annotations.SerializedName;

public class Email {
    @SerializedName("Type")
    private String type;
    @SerializedName("Value")
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
