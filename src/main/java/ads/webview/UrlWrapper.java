/*
 * Rewrites relative URLs in player setups and playlist entries so they sit under a fixed intercept
 * prefix, and strips that prefix off again. Wrapping leaves null, absolute and protocol-relative
 * URLs unchanged and prefixes everything else; unwrapping removes the prefix only where it is
 * present. wrapConfigUrls walks the setup's own URL, its source links and every playlist entry
 * with its sources, changing the objects in place. unwrapPlaylistItem and unwrapMediaList reverse
 * this for one entry or a source list.
 */
package ads.webview;

import java.util.List;

import config.PlayerSetup;
import config.SourceLinks;
import media.StreamSource;
import playlist.PlaylistEntry;

public final class UrlWrapper {

    public static String wrapInterceptUrl(String url) {
        return (url == null || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("//"))
                ? url
                : "https://intercept.jw/" + url;
    }

    private static String unwrapInterceptUrl(String url) {
        if (url == null) {
            return null;
        }
        // Round trip: wrapping then unwrapping "video.mp4" gives back "video.mp4"; an absolute URL
        // passes through both unchanged.
        return url.startsWith("https://intercept.jw/") ? url.substring("https://intercept.jw/".length()) : url;
    }

    private static void wrapSourceUrls(SourceLinks source) {
        source.setPrimaryUrl(wrapInterceptUrl(source.getPrimaryUrl()));
        source.setSecondaryUrl(wrapInterceptUrl(source.getSecondaryUrl()));
    }

    private static void unwrapMediaItem(StreamSource mediaItem) {
        mediaItem.setUrl(unwrapInterceptUrl(mediaItem.getUrl()));
    }

    private static void wrapMediaList(List<StreamSource> mediaList) {
        for (StreamSource mediaItem : mediaList) {
            mediaItem.setUrl(wrapInterceptUrl(mediaItem.getUrl()));
        }
    }

    private static void wrapPlaylistItem(PlaylistEntry item) {
        item.setUrl(wrapInterceptUrl(item.getUrl()));
        List<StreamSource> sources = item.getSources();
        if (sources != null) {
            wrapMediaList(sources);
        }
    }

    private static void wrapPlaylistItems(List<PlaylistEntry> items) {
        if (items == null) {
            return;
        }
        for (PlaylistEntry item : items) {
            wrapPlaylistItem(item);
        }
    }

    public static void wrapConfigUrls(PlayerSetup config) {
        config.setUrl(wrapInterceptUrl(config.getUrl()));
        if (config.getSourceLinks() != null) {
            wrapSourceUrls(config.getSourceLinks());
        }
        wrapPlaylistItems(config.getPlaylist());
    }

    public static void unwrapPlaylistItem(PlaylistEntry item) {
        item.setUrl(unwrapInterceptUrl(item.getUrl()));
        List<StreamSource> sources = item.getSources();
        if (sources != null) {
            unwrapMediaList(sources);
        }
    }

    /**
     * mediaList must be non-null, because the loop dereferences it; unwrapPlaylistItem checks for
     * null before calling here.
     */
    public static void unwrapMediaList(List<StreamSource> mediaList) {
        for (StreamSource mediaItem : mediaList) {
            unwrapMediaItem(mediaItem);
        }
    }
}
