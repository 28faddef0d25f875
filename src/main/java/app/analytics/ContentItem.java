package app.analytics;

/**
 * What analytics reports about a video: the article it sits in, the video itself and the player.
 * Fields that were never set stay null (or 0); the duration is null until it is known.
 */
public class ContentItem {
    /** The site the video is shown on. */
    public final String verticalSite;
    public String articleId;
    public String headline;
    public String title;
    public String videoId;
    public String videoPlayerId;
    public String topicName;
    public String clearanceSource;
    public String uploader;
    /** Position of the video in its list. */
    public int position;
    /** Where the player sits on the page. */
    public int placement;
    /** Length in seconds. */
    public Integer duration;

    public ContentItem(String verticalSite) {
        this.verticalSite = verticalSite;
    }

    /** The player the video plays in. */
    public String getPlayer() {
        return videoPlayerId;
    }
}
