package player;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.coventry.telegraph.R;
import com.jaltevio.podcasts.service.AlbumArtCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import library.MediaLibrary;

/**
 * Keeps the playing queue and its current position, and tells the session what is playing.
 */
public class MetadataManager {

    public interface Callback {
        void onMetadataChanged(MediaMetadataCompat metadata);

        /** The current position moved; the playback state names the active queue item. */
        void onRefreshRequested(int index);

        void onMetadataError();

        void onQueueChanged(String title, List<MediaSessionCompat.QueueItem> queue);
    }

    private final Context context;
    private final MediaLibrary library;
    private final Callback callback;

    private List<MediaSessionCompat.QueueItem> queue = Collections.emptyList();
    private int currentIndex = 0;

    public MetadataManager(Context context, MediaLibrary library, Callback callback) {
        this.context = context;
        this.library = library;
        this.callback = callback;
    }

    /**
     * Makes every podcast of the library the queue and moves to the given one. False when the
     * library does not hold it; the queue is then left as it was.
     */
    public boolean setQueueFromMediaId(String mediaId) {
        final List<MediaMetadataCompat> all = library.getAll();
        int index = -1;
        final List<MediaSessionCompat.QueueItem> items = new ArrayList<>(all.size());
        for (int i = 0; i < all.size(); i++) {
            final MediaMetadataCompat metadata = all.get(i);
            items.add(new MediaSessionCompat.QueueItem(metadata.getDescription(), i));
            if (metadata.getDescription().getMediaId().equals(mediaId)) index = i;
        }
        if (index < 0) return false;

        queue = items;
        callback.onQueueChanged(context.getString(R.string.podcast_queue_title), queue);
        setCurrentIndex(index);
        return true;
    }

    public boolean hasQueue() {
        return !queue.isEmpty();
    }

    /** Moves by amount (negative goes back); false past either end, where nothing moves. */
    public boolean skipQueuePosition(int amount) {
        final int index = currentIndex + amount;
        if (index < 0 || index >= queue.size()) return false;
        setCurrentIndex(index);
        return true;
    }

    /** Moves to the queue item of this queue id; false when the queue has none. */
    public boolean setCurrentQueueItem(long queueId) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getQueueId() == queueId) {
                setCurrentIndex(i);
                return true;
            }
        }
        return false;
    }

    private void setCurrentIndex(int index) {
        currentIndex = index;
        callback.onRefreshRequested(index);
    }

    public long getActiveQueueItemId() {
        return queue.isEmpty() ? MediaSessionCompat.QueueItem.UNKNOWN_ID
                : queue.get(currentIndex).getQueueId();
    }

    /** The metadata of the current queue item, or null without a queue. */
    public MediaMetadataCompat getCurrentMedia() {
        if (queue.isEmpty()) return null;
        return library.getMetadata(queue.get(currentIndex).getDescription().getMediaId());
    }

    /**
     * Publishes the current item's metadata, or reports an error when it cannot be found. Art the
     * item names but doesn't hold yet is fetched, kept in the library and published with it.
     */
    public void updateMetadata() {
        final MediaMetadataCompat metadata = getCurrentMedia();
        if (metadata == null) {
            callback.onMetadataError();
        } else {
            callback.onMetadataChanged(metadata);
            final String artUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
            if (artUrl != null && metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART) == null) {
                AlbumArtCache.getInstance().getOrFetch(context, artUrl, new AlbumArtCache.AlbumArtFetchListener() {
                    @Override
                    public void onBitmaps(String url, Bitmap art, Bitmap icon) {
                        onArtFetched(metadata, art, icon);
                    }
                });
            }
        }
    }

    private void onArtFetched(MediaMetadataCompat metadata, Bitmap art, Bitmap icon) {
        final String mediaId = metadata.getDescription().getMediaId();
        final MediaMetadataCompat withArt = new MediaMetadataCompat.Builder(metadata)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, art)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, icon)
                .build();
        library.updateMetadata(mediaId, withArt);
        // The item may no longer be the current one once its art arrives.
        final MediaMetadataCompat current = getCurrentMedia();
        if (current != null && mediaId.equals(current.getDescription().getMediaId())) {
            callback.onMetadataChanged(withArt);
        }
    }
}
