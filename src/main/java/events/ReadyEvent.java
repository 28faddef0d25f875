package events;

/**
 * The player is set up and ready to play.
 */
public final class ReadyEvent {
}
