package eventtypes;

/**
 * The player events a listener can register for with a PlayerEventDispatcher.
 */
public enum PlayerEventType {
    READY
}
