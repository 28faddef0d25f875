/*
 * Process-wide album-art cache. An LruCache keyed by the URL the caller passed holds two-slot
 * arrays: slot 0 is the full-size bitmap and slot 1 the 128x128 one. On a miss, getOrFetch
 * substitutes the size placeholder, zips two Glide loads of the same URL into a pair, caches the
 * pair under the original key and then calls the listener. If either load fails, nothing is cached
 * and the listener's onError runs instead.
 */
package com.jaltevio.podcasts.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import app.config.GlideImageLoader;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import timber.log.Timber;

/**
 * In-memory cache of album art, each entry holding a full-size bitmap and a 128x128 one.
 */
final public class AlbumArtCache {

    /**
     * A single shared instance, reached through getInstance; the constructor is private.
     */
    static private final AlbumArtCache INSTANCE = new AlbumArtCache();

    private final LruCache<String, Bitmap[]> cache;

    /**
     * Subclasses must handle onBitmaps. onError logs by default.
     */
    public abstract static class AlbumArtFetchListener {
        public abstract void onBitmaps(final String url, final Bitmap artUrl, final Bitmap iconUrl);

        public void onError(final String artUrl, final Exception e) {
            Timber.e(e, "AlbumArtFetchListener: error while downloading %s", artUrl);
        }
    }

    private AlbumArtCache() {
        // Holds at most 12 MB of album art, and no more than a quarter of the heap
        final int maxSize = Math.min(12 * 1024 * 1024, (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 4));
        cache = new LruCache<String, Bitmap[]>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap[] value) {
                // Both slots are always set, because a pair is only built after both loads
                // succeed. If both bitmaps come back as 800x480 and 128x128 in ARGB_8888, they
                // weigh 1,536,000 + 65,536 bytes, so about 7 pairs fit in 12 MB.
                return value[0].getByteCount() + value[1].getByteCount();
            }
        };
    }

    public Bitmap getCachedBitmap(final String url) {
        final Bitmap[] bitmaps = cache.get(url);
        // Returns only the full-size bitmap, or null on a miss. It never starts a fetch.
        return null == bitmaps ? null : bitmaps[0];
    }

    static public AlbumArtCache getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the album art from the cache, or fetches it and saves it for next time
     *
     * @param context The application context
     * @param url     The URL of the album art to fetch
     */
    public void getOrFetch(final Context context, final String url, final AlbumArtFetchListener callback) {
        // Nothing tracks loads in progress. A second miss for the same url starts its own load,
        // and the later put replaces the earlier entry.
        final Bitmap[] cachedBitmaps = cache.get(url);
        if (cachedBitmaps != null) {
            Timber.d("getOrFetch: album art is in cache, using it %s", url);
            // On a hit the callback runs at once on the caller's thread, before getOrFetch
            // returns.
            callback.onBitmaps(url, cachedBitmaps[0], cachedBitmaps[1]);
        } else {
            Timber.d("getOrFetch: starting fetch %s", url);
            // String.replace swaps every literal "%wx%h", so "a/%wx%h/b.jpg" becomes
            // "a/800x480/b.jpg". The cache key stays the unreplaced url.
            final String finalUrl = url.replace("%wx%h", "800x480");
            loadBitmapPair(context, finalUrl)
                    .doOnSuccess(pair -> putInCache(url, pair))
                    .subscribe(pair -> notifySuccess(callback, url, pair), throwable -> notifyError(callback, url, finalUrl, throwable));
        }
    }

    private static Bitmap[] pairBitmaps(Bitmap full, Bitmap small) throws Exception {
        return new Bitmap[]{full, small};
    }

    private Single<Bitmap[]> loadBitmapPair(Context context, String finalUrl) {
        // zip emits only when both Singles succeed. An error from either one fails the whole pair,
        // so doOnSuccess never caches a partial entry.
        return Single.zip(requestFullSize(context, finalUrl), requestSmall(context, finalUrl), AlbumArtCache::pairBitmaps);
    }

    private Single<Bitmap> requestFullSize(Context context, String url) {
        return Single.create(emitter -> {
            fetchFullSize(context, url, emitter);
        });
    }

    private Single<Bitmap> requestSmall(Context context, String url) {
        return Single.create(emitter -> {
            fetchSmall(context, url, emitter);
        });
    }

    private void putInCache(String url, Bitmap[] pair) throws Exception {
        cache.put(url, pair);
    }

    private static void notifySuccess(AlbumArtFetchListener callback, String url, Bitmap[] pair) throws Exception {
        callback.onBitmaps(url, pair[0], pair[1]);
    }

    private static void notifyError(AlbumArtFetchListener callback, String url, String finalUrl, Throwable throwable) throws Exception {
        // The incoming throwable is not passed on. Every failure reaches the listener as the same
        // IllegalArgumentException.
        callback.onError(url, new IllegalArgumentException("got null bitmaps: " + finalUrl));
    }

    private void fetchFullSize(Context context, String url, SingleEmitter<Bitmap> emitter) throws Exception {
        GlideImageLoader.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
                // tryOnError returns false instead of throwing when the emitter has already
                // succeeded or been disposed. A clear after a successful load is therefore
                // dropped.
                emitter.tryOnError(new IllegalStateException("load cleared: " + url));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                emitter.tryOnError(new IllegalStateException("load failed: " + url));
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                emitter.onSuccess(resource);
            }
        });
    }

    private void fetchSmall(Context context, String url, SingleEmitter<Bitmap> emitter) throws Exception {
        // Same request as fetchFullSize with override(128, 128) added for the small bitmap.
        GlideImageLoader.with(context).asBitmap().load(url).override(128, 128).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
                emitter.tryOnError(new IllegalStateException("load cleared: " + url));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Any failure of the small load also fails the zipped pair in loadBitmapPair.
                emitter.tryOnError(new IllegalStateException("load failed: " + url));
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                emitter.onSuccess(resource);
            }
        });
    }
}
