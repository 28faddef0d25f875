/*
 * Wires the cache layer over the data access objects: each provider wraps a DAO or the topic
 * cache, and the content, article and topic caches also get the timing logger. Nothing here keeps
 * an instance, so each call builds a new cache.
 */
package di

import app.articles.ArticleStore
import app.cache2.ArticleCache
import app.cache2.ContentCache
import app.cache2.EditionCache
import app.cache2.TacoCache
import app.cache2.TacoListCache
import app.data.ContentDao
import app.data.OnboardingDao
import app.data.TopicCache
import timing.TimingLogger

object DataModule {
    fun provideContentHelper(
            contentHelper: ContentDao,
            metricsPrinter: TimingLogger
    ): ContentCache {
        return ContentCache(contentHelper, metricsPrinter)
    }

    fun provideOnBoardingHelper(onBoardingHelper: OnboardingDao): EditionCache {
        return EditionCache(onBoardingHelper)
    }

    /**
     * Needs both the topic cache and the article store to exist before the article cache can be
     * built.
     */
    fun provideArticleHelper(
            tacoHelper: TopicCache,
            articleHelper: ArticleStore,
            metricsPrinter: TimingLogger
    ): ArticleCache {
        return ArticleCache(tacoHelper, articleHelper, metricsPrinter)
    }

    fun provideTacoHelper(
            tacoHelper: TopicCache,
            metricsPrinter: TimingLogger
    ): TacoCache {
        return TacoCache(tacoHelper, metricsPrinter)
    }

    /**
     * ConfigRepositoryImpl invalidates this cache after it saves a config, so it serves the newly
     * stored topics.
     */
    fun provideOnBoardingTaco(
            onBoardingHelper: OnboardingDao,
            tacoHelper: TopicCache
    ): TacoListCache {
        return TacoListCache(onBoardingHelper, tacoHelper)
    }
}
