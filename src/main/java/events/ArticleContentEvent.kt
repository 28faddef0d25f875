package events

import com.jaltevio.model.ArticleUi

/**
 * Posted when the content of a requested article has arrived.
 */
class ArticleContentEvent(val articleId: String, val article: ArticleUi) {
    override fun toString(): String = "ArticleContentEvent(articleId=$articleId)"
}
