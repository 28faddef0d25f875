/*
 * Pairs each content kind's type string with its ArticleContent subclass. Each subclass's getType
 * reads its string back from the matching constant, so every string is written in one place.
 */
package com.alsazo.remote.model.content;

/**
 * The kinds of content block, by the value of their "data.type", and the class each is read into.
 */
public enum ContentType {
    Paragraph("paragraph", ContentParagraph.class),
    Image("image", ContentImage.class),
    Gallery("gallery", ContentGallery.class),
    Video("video", ContentVideo.class),
    Factbox("factbox", ContentFactbox.class),
    Tweet("tweet", ContentTweet.class),
    Instagram("instagram", ContentInstagram.class),
    Embed("embed", ContentEmbed.class),
    /**
     * The only value with a hyphen; the type string need not match the constant's name.
     */
    LiveEvent("live-event", ContentLiveEvent.class),
    Podcast("podcast", ContentPodcast.class);

    private final String type;
    private final Class<? extends ArticleContent> contentClass;

    ContentType(String type, Class<? extends ArticleContent> contentClass) {
        this.type = type;
        this.contentClass = contentClass;
    }

    public String getType() {
        return type;
    }

    public Class<? extends ArticleContent> getContentClass() {
        return contentClass;
    }
}
