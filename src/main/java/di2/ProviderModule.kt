/*
 * Assembles an ArticleDetailScope from nine dependencies supplied by the caller plus one it builds
 * itself. The function only forwards them to the constructor and keeps no state, so each call
 * yields a separate scope.
 */
package di2

import app.articledetail.ArticleDetailScope
import app.comments.CommentsRepository
import app.config.ConnectivityChecker
import app.data.AuthorDao
import app.remoteconfig.RemoteConfig
import com.solrodor.news.TextMetricsSource
import com.solrodor.news.utils.PlaceholderProvider
import common.SchedulerProvider
import timeformat.TimeFormatter
import taboola.repository.TaboolaRepository
import ads.TeadsLimiter as AdsProvider

object ProviderModule{

    fun provideCommentsPresenter(
        textSizeProvider: TextMetricsSource,
        authorHelper: AuthorDao,
        timeFormatter: TimeFormatter,
        placeholderFactory: PlaceholderProvider,
        remoteConfig: RemoteConfig,
        taboolaRepository: TaboolaRepository,
        networkChecker: ConnectivityChecker,
        schedulerProvider: SchedulerProvider,
        commentsRepository: CommentsRepository
    ): ArticleDetailScope {
        // Arguments are positional and do not follow the parameter order: schedulerProvider comes
        // before networkChecker. A new AdsProvider, which is an alias of ads.TeadsLimiter, is
        // created for each scope.
        return ArticleDetailScope(
            textSizeProvider,
            authorHelper,
            timeFormatter,
            placeholderFactory,
            remoteConfig,
            taboolaRepository,
            schedulerProvider,
            networkChecker,AdsProvider(), commentsRepository
        )
    }
}
