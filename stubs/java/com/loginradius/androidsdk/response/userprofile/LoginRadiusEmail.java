// Stand-in for the LoginRadius Android SDK
// (com.loginradius.androidsdk.response.userprofile.LoginRadiusEmail): one email address of a full
// user profile, with its type ("Primary", ...).
package com.loginradius.androidsdk.response.userprofile;

public class LoginRadiusEmail {
    public String Type;
    public String Value;
}
