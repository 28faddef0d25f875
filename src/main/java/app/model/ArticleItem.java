package app.model;

import podcastdata.QueueItem;

/**
 * One playable content row of an article: the article gives the topic and the fallback texts, the
 * content row gives the audio. An article with several audio rows yields several items.
 */
public final class ArticleItem implements QueueItem {

    private final String id;
    private final String articleId;
    private final String topic;
    private final String title;
    private final String subtitle;
    private final String audioUrl;
    private final String imageUrl;
    private final int duration;

    public ArticleItem(String id, String articleId, String topic, String title, String subtitle,
                       String audioUrl, String imageUrl, int duration) {
        this.id = id;
        this.articleId = articleId;
        this.topic = topic;
        this.title = title;
        this.subtitle = subtitle;
        this.audioUrl = audioUrl;
        this.imageUrl = imageUrl;
        this.duration = duration;
    }

    @Override public String id() {
        return id;
    }

    public String articleId() {
        return articleId;
    }

    @Override public String topic() {
        return topic;
    }

    @Override public String title() {
        return title;
    }

    @Override public String subtitle() {
        return subtitle;
    }

    @Override public String audioUrl() {
        return audioUrl;
    }

    @Override public String imageUrl() {
        return imageUrl;
    }

    @Override public int duration() {
        return duration;
    }

    @Override
    public String toString() {
        return "ArticleItem{id=" + id + ", topic=" + topic + ", title=" + title + '}';
    }
}
