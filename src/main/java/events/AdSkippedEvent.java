package events;

/**
 * The viewer skipped an ad; carries the ad's creative (MIME) type, which may be null.
 */
public final class AdSkippedEvent {
    private final String creativeType;

    public AdSkippedEvent(String creativeType) {
        this.creativeType = creativeType;
    }

    public String getCreativeType() {
        return creativeType;
    }
}
