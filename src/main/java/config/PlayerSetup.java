package config;

import java.util.List;

import playlist.PlaylistEntry;

/**
 * What the player is set up with: its URL, its source links and its playlist (either may be
 * null).
 */
public final class PlayerSetup {
    private String url;
    private final SourceLinks sourceLinks;
    private final List<PlaylistEntry> playlist;

    public PlayerSetup(String url, SourceLinks sourceLinks, List<PlaylistEntry> playlist) {
        this.url = url;
        this.sourceLinks = sourceLinks;
        this.playlist = playlist;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SourceLinks getSourceLinks() {
        return sourceLinks;
    }

    public List<PlaylistEntry> getPlaylist() {
        return playlist;
    }
}
