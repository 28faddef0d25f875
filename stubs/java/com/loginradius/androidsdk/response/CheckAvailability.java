// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk.response.CheckAvailability):
// whether a user name is already taken.
package com.loginradius.androidsdk.response;

import com.google.gson.annotations.SerializedName;

public class CheckAvailability {
    @SerializedName("IsExist")
    private boolean isExist;

    public boolean isExist() {
        return isExist;
    }
}
