package app.article.clicks

import com.jaltevio.model.Content

/**
 * Logged when clicked content has a type that no opener handles.
 */
class ContentMappingException(topicKey: String?, articleId: String?, content: Content?) :
        Exception(
                "topicKey=$topicKey, articleId=$articleId, " +
                "Content: " +
                "tableId=${content?.tableId}, " +
                "generatedId=${content?.generatedId}, " +
                "type=${content?.type}, " +
                "subType=${content?.subType}"
        )
