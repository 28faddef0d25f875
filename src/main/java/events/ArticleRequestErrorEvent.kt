package events

/**
 * Posted when a requested article could not be loaded.
 */
class ArticleRequestErrorEvent(val articleId: String, val throwable: Throwable) {
    override fun toString(): String = "ArticleRequestErrorEvent(articleId=$articleId, throwable=$throwable)"
}
