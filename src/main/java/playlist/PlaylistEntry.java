package playlist;

import java.util.List;

import media.StreamSource;

/**
 * One item of the player's playlist: its URL and its media sources (may be null).
 */
public final class PlaylistEntry {
    private String url;
    private final List<StreamSource> sources;

    public PlaylistEntry(String url, List<StreamSource> sources) {
        this.url = url;
        this.sources = sources;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<StreamSource> getSources() {
        return sources;
    }
}
