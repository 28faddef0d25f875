package player.events;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/**
 * Interface definition for a callback to be notified of Cue metadata output changes.
 */
public interface CueListener {
  /**
   * Called with the cue list taken from the player's text output.
   */
  void onCues(List<Cue> cues);
}
