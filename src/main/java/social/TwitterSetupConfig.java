package social;

import android.content.Context;

import com.twitter.sdk.android.core.TwitterAuthConfig;

/**
 * What Twitter is set up with: the application context, the app's consumer key and secret, and
 * whether it logs for debugging.
 */
public class TwitterSetupConfig {
    private final Context context;
    private final TwitterAuthConfig authConfig;
    private final boolean debug;

    private TwitterSetupConfig(Context context, TwitterAuthConfig authConfig, boolean debug) {
        this.context = context;
        this.authConfig = authConfig;
        this.debug = debug;
    }

    public Context getContext() {
        return context;
    }

    /** Null when the builder was given none. */
    public TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private final Context context;
        private TwitterAuthConfig authConfig;
        private boolean debug;

        /** Only the application context is kept. */
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext();
        }

        public Builder authConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TwitterSetupConfig build() {
            return new TwitterSetupConfig(context, authConfig, debug);
        }
    }
}
