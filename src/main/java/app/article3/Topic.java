package app.article3;

/**
 * One row of the topics table: a section, tag or author feed with its ad placement, selection
 * and sync state. The key is unique; its category prefix tells sections, tags and authors apart.
 */
public class Topic {

    public final String key;
    public final String name;
    public final String type;
    public final String category;
    public final int adPlacementFirstPosition;
    public final int adPlacementInterval;
    public final String adId;
    public final String videoAdId;
    public final int itemsCount;
    public final String restUrl;
    public final String iconText;

    /**
     * Selected unless the user chose otherwise.
     */
    public final boolean defaultSelection;

    /**
     * The user's choice, or defaultSelection when none is stored.
     */
    public final boolean userSelection;

    /**
     * False for mandatory topics, which the user cannot deselect.
     */
    public final boolean selectable;

    public final boolean deprecated;

    /**
     * The ETag of the last fetched feed; null before the first fetch.
     */
    public final String etag;

    public Topic(String key, String name, String type, String category,
                 int adPlacementFirstPosition, int adPlacementInterval, String adId,
                 String videoAdId, int itemsCount, String restUrl, String iconText,
                 boolean defaultSelection, boolean userSelection, boolean selectable,
                 boolean deprecated, String etag) {
        this.key = key;
        this.name = name;
        this.type = type;
        this.category = category;
        this.adPlacementFirstPosition = adPlacementFirstPosition;
        this.adPlacementInterval = adPlacementInterval;
        this.adId = adId;
        this.videoAdId = videoAdId;
        this.itemsCount = itemsCount;
        this.restUrl = restUrl;
        this.iconText = iconText;
        this.defaultSelection = defaultSelection;
        this.userSelection = userSelection;
        this.selectable = selectable;
        this.deprecated = deprecated;
        this.etag = etag;
    }

    @Override
    public String toString() {
        return "Topic{key=" + key + ", name=" + name + ", category=" + category
                + ", userSelection=" + userSelection + "}";
    }
}
