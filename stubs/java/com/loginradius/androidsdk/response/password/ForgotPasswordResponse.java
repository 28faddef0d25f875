// Stand-in for the LoginRadius Android SDK
// (com.loginradius.androidsdk.response.password.ForgotPasswordResponse): the answer to a
// forgot-password request; the project reads nothing from it.
package com.loginradius.androidsdk.response.password;

public class ForgotPasswordResponse {
}
