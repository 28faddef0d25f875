package app.articles

import events.ArticleContentEvent
import io.reactivex.Single

/**
 * Requests single articles from the server.
 */
interface ArticleUpdateManager {

    /**
     * Fetches the article with this id; emits once its content has arrived, and fails with the
     * request's error (a retrofit2.HttpException for an HTTP error status).
     */
    fun getArticle(articleId: String): Single<ArticleContentEvent>
}
