// Stand-in for Twitter Kit (com.twitter.sdk.android.core.TwitterAuthConfig): holds the app's
// consumer key and secret.
package com.twitter.sdk.android.core;

/**
 * Unlike Twitter Kit's class, this stub is not Parcelable; it rejects a null key or secret and
 * trims both.
 */
public class TwitterAuthConfig {
    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        if (consumerKey == null || consumerSecret == null) {
            throw new IllegalArgumentException("TwitterAuthConfig must not be created with null consumer key or secret.");
        }
        this.consumerKey = consumerKey.trim();
        this.consumerSecret = consumerSecret.trim();
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }
}
