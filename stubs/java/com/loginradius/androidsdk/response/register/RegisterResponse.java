// Stand-in for the LoginRadius Android SDK
// (com.loginradius.androidsdk.response.register.RegisterResponse): the answer to a registration or
// a verification-email resend; the project reads nothing from it.
package com.loginradius.androidsdk.response.register;

public class RegisterResponse {
}
