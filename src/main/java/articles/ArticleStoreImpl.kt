package articles

import app.article2.ArticleEntry
import app.article2.ArticleRequestManager
import app.cache2.TacoCache
import app.cache2.TacoListCache
import app.topics.TopicSyncManager
import authors.AuthorsBioRequestManager
import com.jaltevio.model.Taco
import common.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Single
import logging.Logger
import sync.ConfigLoader

/**
 * The feed of the content API. Syncing fetches and stores the config, then requests the selected
 * topics; topics are requested through TopicSyncManager (which drops a topic that is already
 * syncing), single articles and author bios through their request managers. The names of the
 * [ArticleStore] members are the callers': a topic key goes where they name an article URL for
 * [markRead] and [isArticleSaved], an article id for [getArticle], [deleteArticle] and
 * [removeArticle], an author id for [saveArticle]. [clear] also requests the topics again.
 */
class ArticleStoreImpl(
    private val configRequestManager: ConfigLoader,
    private val topicRequestManager: TopicSyncManager,
    private val articleRequestManager: ArticleRequestManager,
    private val authorsBioRequestManager: AuthorsBioRequestManager,
    private val schedulerProvider: SchedulerProvider,
    private val selectedTacosStore: TacoListCache,
    private val tacoObjectDataStore: TacoCache
) : ArticleStore {

    @Volatile
    private var synced = false

    /**
     * Requests the article with this id; fails when this feed has not been synced.
     */
    override fun getArticle(articleUrl: String): Single<ArticleEntry> {
        return Single.defer {
            if (!synced) {
                Single.error(IllegalStateException("The article feed has not been synced"))
            } else {
                articleRequestManager.getArticle(articleUrl).map { ArticleEntry(it.articleId, it.article) }
            }
        }
    }

    /**
     * Requests the article with this id; an ArticleContentEvent or ArticleRequestErrorEvent
     * follows on the bus.
     */
    override fun deleteArticle(articleUrl: String) {
        articleRequestManager.requestArticle(articleUrl)
    }

    /**
     * Requests the bio of the author with this id; an AuthorBioUpdatedEvent follows on the bus.
     */
    override fun saveArticle(articleUrl: String) {
        authorsBioRequestManager.requestAuthorBio(articleUrl)
    }

    /**
     * Drops the running request of the article with this id.
     */
    override fun removeArticle(articleUrl: String) {
        articleRequestManager.cancelArticle(articleUrl)
    }

    /**
     * Whether the topic with this key is syncing.
     */
    override fun isArticleSaved(articleUrl: String): Boolean {
        return topicRequestManager.isSyncing(articleUrl)
    }

    /**
     * Requests the topic with this key.
     */
    override fun markRead(articleUrl: String) {
        tacoObjectDataStore.getTaco(articleUrl)
            .subscribeOn(schedulerProvider.ioScheduler())
            .observeOn(schedulerProvider.singleScheduler())
            .subscribe({ taco -> topicRequestManager.requestTopics(listOf(taco)) },
                { error -> Logger.error(error, "Topic request failed: %s", articleUrl) })
    }

    override fun sync(): Completable {
        return configRequestManager.fetchConfig()
            .andThen(requestSelectedTopics())
            .doOnComplete { synced = true }
    }

    /**
     * Drops the cached topics and requests the selected topics again: the main screen's
     * pull-to-refresh.
     */
    override fun clear() {
        val wasSynced = synced
        synced = false
        selectedTacosStore.invalidateAll()
        tacoObjectDataStore.invalidateAll()
        refresh { if (wasSynced) synced = true }
    }

    /**
     * Requests the selected topics again, in the background.
     */
    override fun refresh() = refresh { }

    private fun refresh(onDone: () -> Unit) {
        requestSelectedTopics()
            .subscribeOn(schedulerProvider.ioScheduler())
            .subscribe({ onDone() }, { error -> Logger.error(error, "Topics refresh failed") })
    }

    /**
     * TopicSyncManager takes its requests on its single scheduler.
     */
    @Suppress("UNCHECKED_CAST")
    private fun requestSelectedTopics(): Completable {
        return selectedTacosStore.getTacos(TacoListCache.KEY_ALL)
            .observeOn(schedulerProvider.singleScheduler())
            .doOnSuccess { tacos -> topicRequestManager.requestTopics(tacos as List<Taco>) }
            .ignoreElement()
    }
}
