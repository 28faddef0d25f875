/*
 * Exception whose message records an article's topic, ID, type, contents size and URL.
 */
package app.article2

class UnexpectedArticleException(
        topicKey: String,
        url: String?,
        articleId: Long,
        articleType: String,
        contentsSize: Int
) : Exception("[$topicKey]: articleId=$articleId, type=$articleType, contentsSize=$contentsSize, url=$url")
