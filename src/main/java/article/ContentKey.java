package article;

import java.util.Objects;

/**
 * The key of ContentCache: the edition (the article's server id, ContentDao's origin_article_id)
 * and the topic (its taconame) whose top-level content is cached together.
 */
public final class ContentKey {

    public final String edition;
    public final String topic;

    public ContentKey(String edition, String topic) {
        this.edition = edition;
        this.topic = topic;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContentKey)) return false;
        ContentKey other = (ContentKey) o;
        return Objects.equals(edition, other.edition) && Objects.equals(topic, other.topic);
    }

    @Override
    public int hashCode() {
        return Objects.hash(edition, topic);
    }

    @Override
    public String toString() {
        return edition + "@" + topic;
    }
}
