package advertising;

/**
 * The ad client that served an ad break: the player's own VAST client or Google IMA.
 */
public enum AdClient {
    VAST,
    IMA
}
