package app.podcasts;

/**
 * Player events the podcast player reports to the host app's analytics. Positions are in seconds.
 */
public interface PodcastAnalytics {

    void play();

    void pause();

    void setMuted(boolean isMuted);

    void stop();

    void seekTo(int progressSec);

    void skipNext();

    void skipPrevious();
}
