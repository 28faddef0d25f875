/*
 * Read-only holder for one article's read and bookmarked flags, keyed by its own ID, a topic key
 * and an article ID. All fields are set once in the constructor and exposed through getters, and
 * toString prints all five values.
 */
package app.data;

public final class ArticleFlags {
    private String id;
    private String topicKey;
    private String articleId;
    private boolean read;
    private boolean bookmarked;

    public ArticleFlags(String id, String topicKey, String articleId, boolean read, boolean bookmarked) {
        this.id = id;
        this.topicKey = topicKey;
        this.articleId = articleId;
        this.read = read;
        this.bookmarked = bookmarked;
    }

    public String getId() {
        return id;
    }

    public String getTopicKey() {
        return topicKey;
    }

    public String getArticleId() {
        return articleId;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public boolean isRead() {
        return read;
    }

    @Override
    public String toString() {
        return "ArticleFlags{id='" + id + "', topicKey='" + topicKey + "', articleId='" + articleId + "', isRead=" + read + ", bookmarked=" + bookmarked + "}";
    }
}
