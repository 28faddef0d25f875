package player.events;

import player.StreamInfo;

/**
 * Interface definition for a callback that receives a {@link StreamInfo}.
 */
public interface StreamListener {
  /**
   * Called once a StreamInfo is available to hand to the player.
   */
  void onStreamReady(StreamInfo stream);
}
