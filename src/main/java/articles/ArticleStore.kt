package articles

import app.article2.ArticleEntry
import io.reactivex.Completable
import io.reactivex.Single

/**
 * An interface that defines the API for a feed that provides articles to clients.
 */
interface ArticleStore {

    /**
     * Emits the entry once or fails; sync must have completed on this instance first.
     */
    fun getArticle(articleUrl: String): Single<ArticleEntry>

    fun deleteArticle(articleUrl: String)

    fun saveArticle(articleUrl: String)

    fun removeArticle(articleUrl: String)

    /**
     * Synchronous, unlike getArticle and sync.
     */
    fun isArticleSaved(articleUrl: String): Boolean

    fun markRead(articleUrl: String)

    /**
     * Synchronizes the contents of the store with the feed. This method must be called before
     * [getArticle]. if it has not been called before on this instance. The mechanism used to
     * update the store will depend on the caching capabilities of the feed.
     */
    fun sync(): Completable

    /**
     * Clears the cache and forces it to refresh contents on the next [sync]
     */
    fun clear()

    /**
     * Perform a refresh of the cache data
     */
    fun refresh()
}
