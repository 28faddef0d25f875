/*
 * Collects a Topic's fields through chained setters, each of which stores one value and returns
 * the same builder. build reads the fields as they stand at that moment and passes them to Topic's
 * constructor, so one builder can produce several topics, and later setter calls leave topics
 * already built unchanged.
 */
package app.article3;

/**
 * Builds a Topic one field at a time; a field left unset is empty (null, 0 or false), except
 * selectable, which only a mandatory topic turns off.
 */
public class TopicBuilder {

    private String key;
    private String name;
    private String type;
    private String category;
    private int adPlacementFirstPosition;
    private int adPlacementInterval;
    private String adId;
    private String videoAdId;
    private int itemsCount;
    private String restUrl;
    private String iconText;
    private boolean defaultSelection;
    private boolean userSelection;
    private boolean selectable = true;
    private boolean deprecated;
    private String etag;

    public TopicBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    public TopicBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public TopicBuilder setType(String type) {
        this.type = type;
        return this;
    }

    public TopicBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public TopicBuilder setAdPlacementFirstPosition(int adPlacementFirstPosition) {
        this.adPlacementFirstPosition = adPlacementFirstPosition;
        return this;
    }

    public TopicBuilder setAdPlacementInterval(int adPlacementInterval) {
        this.adPlacementInterval = adPlacementInterval;
        return this;
    }

    public TopicBuilder setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public TopicBuilder setVideoAdId(String videoAdId) {
        this.videoAdId = videoAdId;
        return this;
    }

    public TopicBuilder setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
        return this;
    }

    public TopicBuilder setRestUrl(String restUrl) {
        this.restUrl = restUrl;
        return this;
    }

    public TopicBuilder setIconText(String iconText) {
        this.iconText = iconText;
        return this;
    }

    public TopicBuilder setDefaultSelection(boolean defaultSelection) {
        this.defaultSelection = defaultSelection;
        return this;
    }

    /**
     * build does not fall back to defaultSelection here, so a caller wanting Topic's documented
     * fallback must set both values; left unset, userSelection is false whatever defaultSelection
     * says.
     */
    public TopicBuilder setUserSelection(boolean userSelection) {
        this.userSelection = userSelection;
        return this;
    }

    public TopicBuilder setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public TopicBuilder setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
        return this;
    }

    /**
     * Leaving this unset gives a null etag, which Topic reads as a feed never fetched.
     */
    public TopicBuilder setEtag(String etag) {
        this.etag = etag;
        return this;
    }

    public Topic build() {
        // The arguments must follow Topic's constructor order one by one; neighbours share types
        // (two ints, runs of Strings, four booleans), so a swapped pair would still compile and
        // silently mix values. Nothing is checked here, so an unset key reaches Topic as null.
        return new Topic(key, name, type, category, adPlacementFirstPosition, adPlacementInterval,
                adId, videoAdId, itemsCount, restUrl, iconText, defaultSelection, userSelection,
                selectable, deprecated, etag);
    }
}
