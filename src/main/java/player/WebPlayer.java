package player;

/**
 * The player that runs in the web view.
 */
public interface WebPlayer {

    State getState();

    /**
     * Turns the player on or off.
     */
    void setActive(boolean active);

    void play();

    void pause();

    /**
     * What the player currently is: active or not, and whether it starts playing by itself.
     */
    interface State {
        boolean isActive();

        boolean isAutostart();
    }
}
