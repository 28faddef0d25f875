package player.events;

/**
 * Interface definition for a callback to be notified of some player events.
 */
public interface PlayerEventListener {
  void onError(Exception e);

  /**
   * The rotation is in degrees and not yet applied. The ratio is pixel width over pixel height.
   */
  void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
      float pixelWidthHeightRatio);

  void onRenderedFirstFrame();

  void onPlayerStateChanged(boolean playWhenReady, int playbackState);
}
