package provider;

import android.support.v4.media.MediaMetadataCompat;

/**
 * The host app's podcast queue as the media library reads it. Every iteration reloads the queue,
 * so each call to iterator() may block its thread while the queue is read.
 */
public interface PodcastsProviderSource extends Iterable<MediaMetadataCompat> {
}
