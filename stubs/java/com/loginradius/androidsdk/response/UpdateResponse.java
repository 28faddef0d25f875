// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk.response.UpdateResponse): the
// answer to an update (user name, password reset); the project reads nothing from it.
package com.loginradius.androidsdk.response;

public class UpdateResponse {
}
