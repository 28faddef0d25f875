package events;

import advertising.AdClient;

/**
 * An ad break has ended; carries the client that played it.
 */
public final class AdBreakEndEvent {
    private final AdClient client;

    public AdBreakEndEvent(AdClient client) {
        this.client = client;
    }

    public AdClient getClient() {
        return client;
    }
}
