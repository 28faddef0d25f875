package article

/**
 * The key under which an article's content blocks are cached: the topic it was opened from and
 * the article id.
 */
data class TopicArticleKey(val topicKey: String, val articleId: String) {

    companion object {
        @JvmStatic
        fun create(topicKey: String, articleId: String): TopicArticleKey = TopicArticleKey(topicKey, articleId)
    }
}
