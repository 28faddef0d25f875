package app.podcasts.ui;

import android.support.v4.media.MediaMetadataCompat;

import app.podcasts.model.PodcastItem;
import model.Podcast;

/**
 * Turns podcasts into grid items and into the metadata the player shows.
 */
public interface ViewModelMapper {

    /**
     * @param playingFlag 1 while the podcast is playing, buffering or connecting, else 0
     */
    PodcastItem map(Podcast podcast, int playingFlag);

    MediaMetadataCompat toMediaMetadata(Podcast podcast);
}
