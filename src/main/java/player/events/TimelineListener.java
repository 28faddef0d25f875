package player.events;

import com.google.android.exoplayer2.Timeline;

/** Interface for callbacks to be notified of changes in the player timeline. */
public interface TimelineListener {
  /**
   * The manifest is an untyped Object, so callers must cast it themselves.
   */
  void onTimelineChanged(Timeline timeline, Object manifest);
}
