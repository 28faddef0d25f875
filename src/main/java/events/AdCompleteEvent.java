package events;

/**
 * An ad has played to its end.
 */
public final class AdCompleteEvent {
}
