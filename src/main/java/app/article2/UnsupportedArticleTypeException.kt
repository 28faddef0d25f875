/*
 * Exception whose message names the article's type, topic key, ID and URL.
 */
package app.article2

class UnsupportedArticleTypeException(
        topicKey: String,
        url: String?,
        articleId: Long,
        type: String
) : Exception("[$topicKey]: articleId=$articleId, articleType=$type, url=$url")
