/*
 * Exception for an article missing a field; the message carries its context.
 */
package app.article2

class MissingArticleFieldException(
        topicKey: String,
        url: String?,
        articleId: Long,
        missingField: String
) : Exception("[$topicKey]: articleId=$articleId, missingField=$missingField, url=$url")
