package eventtypes;

/**
 * The ad events a listener can register for with an AdEventDispatcher.
 */
public enum AdEventType {
    AD_BREAK_END,
    AD_COMPLETE,
    AD_SKIPPED,
    AD_PLAY
}
