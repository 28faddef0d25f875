// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk.helper.LoginRadiusSDK): holds
// the site settings given through Initialize (API key, site name, verification and reset-password
// URLs) and starts the social sign-ins. No social provider (Facebook login, Google sign-in, Twitter
// or Apple through the web flow) is reachable here, so each sign-in reports itself cancelled: the
// activity gets onActivityResult(requestCode, RESULT_CANCELED, null) on the main thread.
package com.loginradius.androidsdk.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

import timber.log.Timber;

public final class LoginRadiusSDK {
    private static volatile String apiKey;
    private static volatile String siteName;
    private static volatile String verificationUrl;
    private static volatile String resetPasswordUrl;

    private LoginRadiusSDK() {
    }

    /** True once Initialize has been given an API key and a site name. */
    public static boolean validate() {
        return !isBlank(apiKey) && !isBlank(siteName);
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static String getSiteName() {
        return siteName;
    }

    public static String getVerificationUrl() {
        return verificationUrl;
    }

    public static String getResetPasswordUrl() {
        return resetPasswordUrl;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** Sets the site settings; each setter takes effect at once. */
    public static class Initialize {
        public void setApiKey(String key) {
            apiKey = key;
        }

        public void setSiteName(String name) {
            siteName = name;
        }

        public void setVerificationUrl(String url) {
            verificationUrl = url;
        }

        public void setResetPasswordUrl(String url) {
            resetPasswordUrl = url;
        }
    }

    /** Sign-in through the provider's web page (Twitter, Apple, ...). */
    public static class WebLogin {
        private boolean required = true;
        private String provider;

        public boolean isRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void startWebLogin(Activity activity, int requestCode) {
            checkInitialized();
            reportCancelled(activity, requestCode, "web (" + provider + ")");
        }
    }

    /** Sign-in through the provider's own SDK (Facebook login, Google sign-in). */
    public static class NativeLogin {
        private boolean required = true;
        private String socialAppName;

        public boolean isRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public void setSocialAppName(String socialAppName) {
            this.socialAppName = socialAppName;
        }

        public void startFacebookNativeLogin(Activity activity, int requestCode) {
            checkInitialized();
            reportCancelled(activity, requestCode, "Facebook (" + socialAppName + ")");
        }

        public void startGoogleNativeLogin(Activity activity, int requestCode) {
            checkInitialized();
            reportCancelled(activity, requestCode, "Google (" + socialAppName + ")");
        }
    }

    private static void checkInitialized() {
        if (!validate()) {
            throw new IllegalArgumentException("LoginRadiusSDK is not initialized: set the API key and site name");
        }
    }

    private static void reportCancelled(final Activity activity, final int requestCode, final String what) {
        Timber.i("LoginRadius: %s sign-in cancelled (request %d)", what, requestCode);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod(
                            "onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
                } catch (ReflectiveOperationException e) {
                    Timber.e(e, "LoginRadius: could not deliver the cancelled sign-in result");
                }
            }
        });
    }
}
