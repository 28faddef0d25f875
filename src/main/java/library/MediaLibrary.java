package library;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import provider.PodcastsProviderSource;
import timber.log.Timber;

/**
 * The podcasts the service can browse and play, read from the host app's queue. Loading runs
 * through the given transformer (off the main thread, results on it); until the first load
 * succeeds the library is not initialized.
 */
public class MediaLibrary {

    /** Told whether a load or refresh succeeded. */
    public interface Callback {
        void onMediaLoaded(boolean success);
    }

    private final PodcastsProviderSource source;
    private final CompletableTransformer transformer;

    /** Media id to metadata, in queue order. Replaced as a whole by each successful load. */
    private volatile Map<String, MediaMetadataCompat> items = Collections.emptyMap();
    private volatile boolean initialized = false;

    public MediaLibrary(PodcastsProviderSource source, CompletableTransformer transformer) {
        this.source = source;
        this.transformer = transformer;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Loads the queue once; when already initialized the callback is told at once. */
    public void load(Callback callback) {
        refresh(callback, false);
    }

    /**
     * Reloads the queue when forced or not yet initialized. A failed reload keeps the items of
     * the last successful one.
     */
    public void refresh(Callback callback, boolean force) {
        if (initialized && !force) {
            callback.onMediaLoaded(true);
            return;
        }
        Completable.fromAction(this::readSource)
                .compose(transformer)
                .subscribe(() -> callback.onMediaLoaded(true), throwable -> {
                    Timber.e(throwable, "Could not load the podcasts");
                    callback.onMediaLoaded(false);
                });
    }

    private void readSource() {
        final Map<String, MediaMetadataCompat> loaded = new LinkedHashMap<>();
        for (MediaMetadataCompat metadata : source) {
            final String mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
            if (mediaId != null) loaded.put(mediaId, metadata);
        }
        synchronized (this) {
            items = loaded;
        }
        initialized = true;
    }

    /** The playable items under the root; any other parent has none. */
    public List<MediaBrowserCompat.MediaItem> getChildren(String parentId) {
        final List<MediaBrowserCompat.MediaItem> children = new ArrayList<>();
        if (!"__ROOT__".equals(parentId)) return children;
        for (MediaMetadataCompat metadata : items.values()) {
            children.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return children;
    }

    public MediaMetadataCompat getMetadata(String mediaId) {
        return mediaId == null ? null : items.get(mediaId);
    }

    /** Every item in queue order. */
    public List<MediaMetadataCompat> getAll() {
        return new ArrayList<>(items.values());
    }

    /** Replaces the stored metadata of one item, e.g. once its album art has been loaded. */
    public synchronized void updateMetadata(String mediaId, MediaMetadataCompat metadata) {
        final Map<String, MediaMetadataCompat> updated = new LinkedHashMap<>(items);
        if (updated.containsKey(mediaId)) {
            updated.put(mediaId, metadata);
            items = updated;
        }
    }
}
