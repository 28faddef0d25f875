/*
 * Builds the TopicSyncManager from a topic fetcher, a job scheduler, article and taco caches, app
 * info and a scheduler provider. The seven collaborators are passed by position in one call, so
 * their order must follow the TopicSyncManager constructor; each call returns a new manager.
 */
package di.providers

import app.cache2.ArticleCache
import app.cache2.TacoCache
import app.cache2.TacoListCache
import app.config.AppInfo
import app.topics.TopicFetcher
import app.topics.TopicSyncManager
import com.jaltevio.news.data.jobs.NewsJobScheduler
import common.SchedulerProvider

object TopicModule
{
    fun createTopicManager(
        topicRequest: TopicFetcher,
        tmJobManager: NewsJobScheduler,
        articlesDataStore: ArticleCache,
        selectedTacosStore: TacoListCache,
        tacoObjectDataStore: TacoCache,
        appInfo: AppInfo,
        schedulerProvider: SchedulerProvider
    ): TopicSyncManager
    {
        return TopicSyncManager(
            topicRequest, tmJobManager, articlesDataStore, selectedTacosStore, tacoObjectDataStore, appInfo,
            schedulerProvider
        )
    }
}
