// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk.resource.LoginUtil): keeps the
// signed-in session's access token in the app's shared preferences; logout ends the session at the
// service (AuthenticationAPI) and forgets the token.
package com.loginradius.androidsdk.resource;

import android.content.Context;
import android.content.SharedPreferences;

import com.loginradius.androidsdk.api.AuthenticationAPI;
import com.loginradius.androidsdk.handler.AsyncHandler;
import com.loginradius.androidsdk.response.UpdateResponse;

public class LoginUtil {
    private static final String PREFERENCES = "com.loginradius.androidsdk";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    /** Told how a logout went: whether the session ended, the token, and the failure if any. */
    public interface LogoutCallback {
        void onLogout(boolean isLogout, String accessToken, Throwable error);
    }

    private final SharedPreferences preferences;

    public LoginUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The stored access token, or "" when no one is signed in. */
    public String getAccessToken() {
        return preferences.getString(KEY_ACCESS_TOKEN, "");
    }

    public void setLogin(String accessToken) {
        preferences.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public boolean isLogin() {
        return !getAccessToken().isEmpty();
    }

    /** Ends the token's session and forgets the stored token, whatever the service answers. */
    public void logout(final String accessToken, final LogoutCallback callback) {
        QueryParams params = new QueryParams();
        params.setAccess_token(accessToken);
        preferences.edit().remove(KEY_ACCESS_TOKEN).apply();
        new AuthenticationAPI().invalidateAccessToken(params, new AsyncHandler<UpdateResponse>() {
            @Override
            public void onSuccess(UpdateResponse data) {
                callback.onLogout(true, accessToken, null);
            }

            @Override
            public void onFailure(Throwable error, String errorcode) {
                callback.onLogout(false, accessToken, error);
            }
        });
    }
}
