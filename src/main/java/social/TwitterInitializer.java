package social;

import logging.Logger;

/**
 * Holds the app-wide Twitter setup. It is set once during application setup; a second call
 * replaces it.
 */
public final class TwitterInitializer {
    private static volatile TwitterSetupConfig config;

    private TwitterInitializer() {
    }

    public static void initialize(TwitterSetupConfig setupConfig) {
        if (setupConfig == null) {
            throw new IllegalArgumentException("TwitterSetupConfig must not be null.");
        }
        config = setupConfig;
        if (setupConfig.isDebug()) {
            Logger.debug("Twitter initialised, auth config set: %s", setupConfig.getAuthConfig() != null);
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }

    /** Throws when initialize has not run. */
    public static TwitterSetupConfig getConfig() {
        final TwitterSetupConfig current = config;
        if (current == null) {
            throw new IllegalStateException("TwitterInitializer.initialize must be called first.");
        }
        return current;
    }
}
