/*
 * Builder covers every mapping role at once. Grid mapping reads the opened time from
 * PodcastsStorage, while toMediaMetadata writes the Clock's time there, so a podcast counts as
 * opened from its first handoff to the player. Both player paths build the session metadata in
 * toMetadata, and queue items also add their topic as the album.
 */
package podcastcontent;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;

import com.jaltevio.model.ArticleUi;
import com.jaltevio.model.Content;

import app.model.ArticleItem;
import app.podcasts.model.PodcastItem;
import app.podcasts.ui.ViewModelMapper;
import common.Clock;
import model.Podcast;
import news.content.SqlConstants;
import podcastdata.PodcastsStorage;
import podcastdata.QueueItem;

/**
 * Maps the app's podcast content: stored article rows to podcast items, podcasts to grid items,
 * and queue items to the metadata the player plays.
 */
public interface ContentComponent {

    MediaMetadataCompat map(QueueItem item);

    /**
     * The app's one mapper. Opening a podcast in the player is remembered in the storage, and the
     * grid marks the podcasts opened before.
     */
    class Builder implements ContentComponent, SqlConstants, ViewModelMapper {

        private final Context context;
        private final PodcastsStorage storage;
        private final Clock clock;

        public Builder(Context context, PodcastsStorage storage, Clock clock) {
            this.context = context;
            this.storage = storage;
            this.clock = clock;
        }

        /** The content row gives the id, audio and image; the article fills in the rest. */
        @Override
        public ArticleItem map(ArticleUi articleUi, Content content) {
            // Content values take precedence; the article's title or large image is used only when
            // the content's is null.
            final String title = content.getTitle() != null ? content.getTitle() : articleUi.getTitle();
            final String image = content.getImageSrc() != null ? content.getImageSrc()
                    : articleUi.getLargeImageUrl();
            // The content id comes first and the article id second, followed by the article's
            // topic.
            return new ArticleItem(content.getId(), articleUi.getId(), articleUi.getTopic(), title,
                    articleUi.getSummary(), content.getVideoUrl(), image, content.getColumns());
        }

        @Override
        public PodcastItem map(Podcast podcast, int playingFlag) {
            // The podcast id fills both id fields; the opened flag is true when any opening time
            // is stored, since getOpened gives 0 for never.
            return new PodcastItem.Playable(PodcastItem.Playable.KIND_EPISODE, podcast.id(),
                    podcast.id(), podcast.title(), podcast.subtitle(), podcast.imageUrl(),
                    podcast.duration(), playingFlag, storage.getOpened(podcast.id()) > 0);
        }

        @Override
        public MediaMetadataCompat toMediaMetadata(Podcast podcast) {
            // Records the opening before building the metadata, so each handoff marks the podcast
            // opened, whether or not it is played.
            storage.setOpened(podcast.id(), clock.get());
            // A null album leaves the album key out.
            return toMetadata(podcast, null);
        }

        @Override
        public MediaMetadataCompat map(QueueItem item) {
            return toMetadata(item, item.topic());
        }

        private MediaMetadataCompat toMetadata(Podcast podcast, String album) {
            // Artist is the app's own label; the duration is multiplied by 1000 for the
            // milliseconds the key holds, e.g. 125 becomes 125000.
            final MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, podcast.id())
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, podcast.audioUrl())
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, podcast.title())
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, podcast.subtitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, podcast.duration() * 1000L);
            // Without an image URL no art URI is set, so MetadataManager.updateMetadata fetches no
            // art for this item.
            if (podcast.imageUrl() != null) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                        Uri.parse(podcast.imageUrl()).toString());
            }
            if (album != null) builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album);
            return builder.build();
        }
    }
}
