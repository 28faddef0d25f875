package player.events;

import com.google.android.exoplayer2.PlaybackParameters;

/** Interface for callbacks to be notified of {@link PlaybackParameters} changes. */
public interface PlaybackParametersListener {
  /**
   * Called with the new speed and pitch settings after they change.
   */
  void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
}
