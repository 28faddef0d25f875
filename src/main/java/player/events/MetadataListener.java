package player.events;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * Interface definition for a callback to be notified of {@link Metadata} changes.
 */
public interface MetadataListener {
  /**
   * Called with each Metadata object that the player emits.
   */
  void onMetadata(Metadata metadata);
}
