package playback;

/**
 * Controls the playback of the content video.
 */
public interface PlaybackController {
    void stop();
}
