package updates

import app.article2.ArticleImporter
import app.article2.RemoteContentProcessorInput
import app.articles.ArticleStore
import app.articles.ArticleUpdateManager
import app.data.CompositeId
import events.ArticleContentEvent
import io.reactivex.Single

/**
 * Gets single articles' content on request: the article's row is looked up in the local store,
 * and the server's response for it, kept since the last topic sync, is imported at once instead of
 * waiting for the background content worker.
 */
class UpdateManager(
    private val articleStore: ArticleStore,
    private val articleImporter: ArticleImporter
) : ArticleUpdateManager {

    /**
     * Fails with NoSuchElementException when no topic holds the article, and with the import's
     * error when its content cannot be imported.
     */
    override fun getArticle(articleId: String): Single<ArticleContentEvent> {
        return Single.fromCallable {
            articleStore.getCachedArticle(articleId)
                ?: throw NoSuchElementException("No stored article with id $articleId")
        }.flatMap { article ->
            val topicKey = article.topicKey
                ?: throw NoSuchElementException("Article $articleId belongs to no topic")
            val tableId = CompositeId(article.id.toLong(), "ARTICLE_")
            articleImporter.importArticle(RemoteContentProcessorInput(topicKey, article.articleId, tableId))
                .andThen(Single.just(ArticleContentEvent(articleId, article)))
        }
    }
}
