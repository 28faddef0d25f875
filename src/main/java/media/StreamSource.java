package media;

/**
 * One media file of a playlist entry, by URL.
 */
public final class StreamSource {
    private String url;

    public StreamSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
