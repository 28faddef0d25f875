package app.article2

import app.articles.ArticleStore
import app.articles.ArticleUpdateManager
import app.cache2.MirrorDatabaseHelper
import com.alsazo.remote.RemoteService
import com.alsazo.remote.model.ArticleResponse
import com.jaltevio.model.ArticleUi
import com.jaltevio.shared.SharedServices
import common.SchedulerProvider
import events.ArticleContentEvent
import events.ArticleRequestErrorEvent
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import logging.Logger
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Requests single articles from the server. A fetched article is stored as a topic sync stores
 * its articles (ArticleSyncer, which also queues the import of its content), under [SECTION], and
 * is then read back from the store.
 */
class ArticleRequestManager(
    private val endpoints: RemoteService.Endpoints,
    private val databaseHelper: MirrorDatabaseHelper,
    private val articleStore: ArticleStore,
    private val articleSyncer: ArticleSyncer,
    private val schedulerProvider: SchedulerProvider
) : ArticleUpdateManager {

    /** The running request of each article id. */
    private val requests = ConcurrentHashMap<String, Disposable>()

    override fun getArticle(articleId: String): Single<ArticleContentEvent> {
        return endpoints.getArticle(articleId)
            .map { response -> ArticleContentEvent(articleId, saveArticle(articleId, response)) }
    }

    /**
     * Requests the article in the background and posts the outcome on the bus, on the main
     * thread: an ArticleContentEvent, or an ArticleRequestErrorEvent. An id whose request is still
     * running is not requested again.
     */
    fun requestArticle(articleId: String) {
        if (requests[articleId]?.isDisposed == false) {
            return
        }
        requests[articleId] = getArticle(articleId)
            .subscribeOn(schedulerProvider.ioScheduler())
            .observeOn(schedulerProvider.mainThreadScheduler())
            .subscribe({ event -> SharedServices.bus.post(event) },
                { error -> onRequestError(articleId, error) })
    }

    /**
     * Drops the running request of the article, if any; nothing is posted for it.
     */
    fun cancelArticle(articleId: String) {
        requests.remove(articleId)?.dispose()
    }

    private fun onRequestError(articleId: String, error: Throwable) {
        Logger.warn(error, "Article request failed: %s", articleId)
        SharedServices.bus.post(ArticleRequestErrorEvent(articleId, error))
    }

    /**
     * The article is written in one transaction, then read back as the article screens read it.
     */
    private fun saveArticle(articleId: String, response: ArticleResponse): ArticleUi {
        if (response === ArticleResponse.IGNORED) {
            throw IOException("Unsupported article type: $articleId")
        }
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            val flags = ArticleSyncer.Entry.findFlags(articleStore.getArticlesBySection(), response.data.id)
            articleSyncer.sync(ArticleSyncer.Entry(db, SECTION, response, 0, null, flags)).blockingAwait()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return articleStore.getCachedArticle(response.data.id)
            ?: throw IOException("Article not stored: $articleId")
    }

    companion object {
        /** The section that requested articles are stored under, apart from the topics'. */
        const val SECTION = "_articles"
    }
}
