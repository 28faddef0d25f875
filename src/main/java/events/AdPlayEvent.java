package events;

/**
 * An ad has started playing; carries the ad's creative (MIME) type, which may be null.
 */
public final class AdPlayEvent {
    private final String creativeType;

    public AdPlayEvent(String creativeType) {
        this.creativeType = creativeType;
    }

    public String getCreativeType() {
        return creativeType;
    }
}
