/*
 * Keeps bookmarks consistent across the bookmark DAO, the article store and the in-memory article
 * cache, using RxJava streams. Adding and removing merge three Completables that run concurrently,
 * with no order among the DAO write, the store call and the cache flag update. Reading resolves
 * the account uid to bookmark entities, loads the stored articles, fetches missing ones and
 * re-sorts each emission. Per-user sync and removal change the article store first and then
 * invalidate and announce the affected cache topics.
 */
package app.bookmarks

import app.articles.ArticleStore
import app.articles.ArticleUpdateManager
import app.cache2.ArticleCache
import app.common.ExplicitOrdering
import app.sso2.SsoProvider
import auth.register.SsoResult
import com.jaltevio.model.ArticleUi
import com.jaltevio.shared.SharedServices
import common.CollectionUtils
import bookmarks.BookmarkEntity
import events.TacoUpdateEvent
import io.reactivex.Completable
import io.reactivex.Completable.concatArray
import io.reactivex.Completable.fromAction
import io.reactivex.Completable.fromObservable
import io.reactivex.Completable.mergeArray
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Observable.empty
import io.reactivex.Observable.fromCallable
import io.reactivex.Observable.fromIterable
import io.reactivex.Observable.just
import io.reactivex.Observable.merge
import io.reactivex.Single
import logging.Logger
import storage.SavedItemDao
import sso.model.UserInfo
import java.util.Collections

class BookmarkRepository(private val bookmarksDao: SavedItemDao,
                         private val articleHelper: ArticleStore,
                         private val updateManager: ArticleUpdateManager,
                         private val tacoArticlesDataStore: ArticleCache,
                         private val ssoProvider: SsoProvider) {

    /**
     * mergeArray subscribes to all three parts at once, so none waits for another, and the first
     * error ends the returned Completable.
     */
    fun removeArticleBookmarks(articlesIds: List<String>): Completable {
        return mergeArray(removeFromBookmarks2(articlesIds),
                removeFromArticles2(articlesIds),
                setBookmarkedInDataStore2(articlesIds, false))
    }

    fun addArticleBookmarks(articlesIds: List<String>): Completable {
        return mergeArray(insertIntoArticlesTable2(articlesIds),
                insertIntoBookmarksTable2(articlesIds),
                setBookmarkedInDataStore2(articlesIds, true))
    }

    /**
     * If the DAO's Maybe completes empty, Maybe.flatMapSingle signals NoSuchElementException, so
     * the Observable errors instead of emitting an empty list.
     */
    fun getBookmarkedArticles(): Observable<List<ArticleUi>> {
        return getBookmarksByUserId2()
                .flatMapSingle { toBookmarkIds2(it) }
                .flatMapObservable { getAvailableArticlesAndRequestNew2(it) }
    }

    /**
     * concatArray starts the topic invalidation only after the article-store call has completed
     * without error.
     */
    fun syncUserBookmarks(userId: String): Completable {
        return fetchUserBookmarks(userId)
                .flatMapCompletable { articleIds ->
                    concatArray(insertIntoArticlesTable2(articleIds),
                            invalidateAndNotifyTopics2(articleIds))
                }
    }

    fun removeUserBookmarks(userId: String): Completable {
        return fetchUserBookmarks(userId)
                .flatMapCompletable { articleIds ->
                    concatArray(removeFromArticleTable2(articleIds),
                            invalidateAndNotifyTopics2(articleIds))
                }
    }

    /**
     * Account service, obtained from the ssoProvider on first use
     */
    private val account by lazy {
        ssoProvider.service
    }

    /*
    Returns the ids of the user's stored bookmarks that are available as articles
     */
    private fun fetchUserBookmarks(userId: String): Single<List<String>> =
            bookmarksDao.findByQuery(userId)
                    .flatMapSingle { entities -> toBookmarkIds2(entities) }
                    .map { articleHelper.loadArticlesWithMissing(it)!!.first }
                    .flatMap { articles ->
                        Observable.fromIterable(articles).map { it.articleId }.toList()
                    }

    /**
     * Resolves the current uid, or an empty string when the SSO result holds no value, and queries
     * the bookmark entities stored for it.
     */
    fun getBookmarksByUserId2(): Maybe<List<BookmarkEntity>> = account.getUserInfo()
            .map { returnSafeUserUid2(it) }
            .flatMapMaybe { bookmarksDao.findByQuery(it) }

    /**
     * Topic keys come from the cache's current contents, so ids with no cached article contribute
     * nothing. Each distinct key is first invalidated and then posted as an update event.
     */
    private fun invalidateAndNotifyTopics2(articleIds: List<String>): Completable {
        return Completable.fromObservable(
                getTopicKeysFromArticleIds2(articleIds, tacoArticlesDataStore.asMap().values)
                        //invalidate the topic in the dataStore
                        .doOnNext { tacoArticlesDataStore.invalidate(it) }
                        //publish an update notification
                        .doOnNext { SharedServices.bus.post(TacoUpdateEvent(it, false)) }
        )
    }

    /**
     * Builds one entity per id from that id, 0 and the resolved uid, then writes them all in one
     * insertAll call. An empty id list still calls insertAll, with an empty list.
     */
    private fun insertIntoBookmarksTable2(articlesIds: List<String>): Completable =
            account.getUserInfo()
                    .map { returnSafeUserUid2(it) }
                    .flatMapCompletable { userId: String ->
                        Observable.fromIterable(articlesIds)
                                .map { ArticleIdAndUserId ->
                                    BookmarkEntity(ArticleIdAndUserId, 0, userId)
                                }
                                .toList()
                                .flatMapCompletable { insertBookmarkEntities2(it) }
                    }

    /**
     * Deferred: the DAO write happens only when the returned Completable is subscribed.
     */
    private fun insertBookmarkEntities2(it: List<BookmarkEntity>): Completable = fromAction {
        bookmarksDao.insertAll(it)
    }

    private fun insertIntoArticlesTable2(articlesIds: List<String>): Completable = fromAction {
        articleHelper.markDeleted(articlesIds)
    }

    private fun returnSafeUserUid2(result: SsoResult<UserInfo>): String =
            result.value?.uid ?: ""

    /**
     * Mutates the cached ArticleUi objects in place by flattening every cached list and setting
     * the flag on each article whose id is in the list. Ids with no cached article are skipped.
     */
    private fun setBookmarkedInDataStore2(list: List<String>, bookmark: Boolean) =
            fromObservable(fromIterable(tacoArticlesDataStore.asMap().values)
                    .flatMap { it -> fromIterable(it) }
                    .filter { article -> list.contains(article.articleId) }
                    .doOnNext { ui: ArticleUi -> ui.bookmarked = bookmark })

    /**
     * ignoreElement turns the uid Single into a Completable that finishes once insertTags has been
     * called with the ids and that uid.
     */
    private fun removeFromBookmarks2(articlesIds: List<String>) =
            account.getUserInfo()
                    .map { returnSafeUserUid2(it) }
                    .doOnSuccess { userId: String ->
                        bookmarksDao.insertTags(articlesIds, userId)
                    }
                    .ignoreElement()

    /**
     * Only ids no longer held by any stored bookmark entity reach the article store. Example:
     * removing [a, b] while entities exist for b and c gives [a, b] - [b, c] = [a].
     */
    private fun removeFromArticles2(articlesIds: List<String>) =
            bookmarksDao.getAll()
                    .flatMapSingle { list -> toBookmarkIds2(list) }
                    .map { bookmarksIds -> articlesIds - bookmarksIds }
                    .flatMapCompletable { removeFromArticleTable2(it) }

    private fun removeFromArticleTable2(articleIds: List<String>) =
            fromAction { articleHelper.deleteArticles(articleIds) }

    /**
     * The pair's first holds the stored articles and its second the ids still missing. The stored
     * list is emitted at once, and a reloaded list follows only when something had to be fetched.
     */
    private fun getAvailableArticlesAndRequestNew2(
            bookmarkedIds: List<String>): Observable<List<ArticleUi>> {
        return fromCallable {
            articleHelper.loadArticlesWithMissing(bookmarkedIds)
        }
                .flatMap {
                    merge(
                            just(it.first),
                            requestUnavailableBookmarks2(bookmarkedIds, it.second)
                    )
                }
                .map { sortBookmarkedArticles(bookmarkedIds, it) }
    }

    /**
     * Sorts a copy with an ExplicitOrdering built from bookmarkedIds, so the store's list is
     * untouched, and returns it as a read-only view.
     */
    private fun sortBookmarkedArticles(bookmarkedIds: List<String>,
                                       list: List<ArticleUi>): List<ArticleUi> =
            list.toMutableList().also {
                CollectionUtils.sort(ExplicitOrdering(bookmarkedIds), it)
            }.let { sortedList ->
                Collections.unmodifiableList(sortedList)
            }

    private fun requestUnavailableBookmarks2(bookmarkedIds: List<String>,
                                             unavailable: List<String>):
            Observable<List<ArticleUi>> {
        return when {
            unavailable.isEmpty() -> empty<List<ArticleUi>>()
            else -> {
                // Each missing id gets two retries, three attempts in all. After every fetch
                // succeeds, the store is reloaded with the full id list, so the emission holds
                // stored and fetched articles together. A fetch that still fails runs the 404
                // check and then errors the whole stream, because toList needs every Single to
                // succeed.
                fromIterable(unavailable)
                        .flatMapSingle { articleId ->
                            fetchArticle(articleId)
                                    .retry(2)
                                    .map { it.article }
                                    .doOnError { removeBookmarkIfNotAvailable2(it, articleId) }
                        }
                        .toList()
                        .map { articleHelper.loadArticlesWithMissing(bookmarkedIds)!!.first }
                        .toObservable()
            }
        }
    }

    private fun toBookmarkIds2(entities: List<BookmarkEntity>): Single<List<String>> =
            fromIterable(entities).map { it.articleId }.toList()

    /**
     * A retry resubscribes here, so markDeleted runs only for the attempt that succeeds.
     */
    private fun fetchArticle(articleId: String) =
            updateManager.getArticle(articleId)
                    .doOnSuccess { articleHelper.markDeleted(listOf(it.articleId)) }

    /**
     * topicKey is asserted non-null, so a matching cached article without one fails the stream
     * with NullPointerException.
     */
    private fun getTopicKeysFromArticleIds2(articleIds: List<String>, collection: Collection<List<ArticleUi>>) = fromIterable(collection)
            .flatMap { fromIterable(it) }
            .filter { articleUi -> articleIds.contains(articleUi.articleId) }
            .map { it.topicKey!! }
            .distinct()

    /**
     * Only a Retrofit 404 triggers the call, and other errors leave the bookmark as it is. The
     * Completable is subscribed here rather than returned, so its errors are only logged.
     */
    private fun removeBookmarkIfNotAvailable2(e1: Throwable, articleId: String) {
        if (e1 is retrofit2.HttpException && e1.code() == 404) {
            removeFromBookmarks2(listOf(articleId)).subscribe({ }, { Logger.d(it) })
        }
    }
}
