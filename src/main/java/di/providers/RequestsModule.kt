/*
 * Assembles the ArticleStore from already-built loaders, sync managers, a scheduler provider and
 * the two taco caches. Each call returns a new ArticleStoreImpl, so any sharing of these
 * collaborators depends on the caller passing the same instances.
 */
package di.providers

import app.article2.ArticleRequestManager
import app.cache2.TacoCache
import app.cache2.TacoListCache
import app.topics.TopicSyncManager
import articles.ArticleStore
import articles.ArticleStoreImpl
import authors.AuthorsBioRequestManager
import common.SchedulerProvider
import sync.ConfigLoader

object RequestsModule
{
    fun createSyncRequestManager(
        configRequestManager: ConfigLoader,
        topicRequestManager: TopicSyncManager,
        articleRequestManager: ArticleRequestManager,
        authorsBioRequestManager: AuthorsBioRequestManager,
        schedulerProvider: SchedulerProvider,
        selectedTacosStore: TacoListCache,
        tacoObjectDataStore: TacoCache
    ): ArticleStore
    {
        // Arguments are passed by position, so this order must follow the ArticleStoreImpl
        // constructor whenever a parameter is added or moved.
        return ArticleStoreImpl(
            configRequestManager,
            topicRequestManager,
            articleRequestManager,
            authorsBioRequestManager,
            schedulerProvider,
            selectedTacosStore,
            tacoObjectDataStore
        )
    }
}
