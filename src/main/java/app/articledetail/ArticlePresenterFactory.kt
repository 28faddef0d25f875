/*
 * Builds the article-detail screen objects, either a pager screen or a single-article screen, from
 * one shared set of dependencies. Each build creates a new deep-link navigator bound to the given
 * view. It wraps that navigator in a DeepLinkPresenter that uses the view's app context, and adds
 * a new NextArticlesPresenter and a Taboola notifier picked by the enabled flag. The two public
 * builders pass the same arguments in the same order. They differ only in the view type they
 * accept and the class they return.
 */
package app.articledetail

import app.analytics.AnalyticsModule
import android.content.Context
import app.articles.ArticleStore
import app.bookmarks.BookmarkRepository
import app.cache2.ArticleCache
import app.cache2.TacoCache
import chrometabs.ChromeTabsController
import com.solrodor.news.ui.article.pager.ArticlePagerFragment
import com.solrodor.news.ui.article.pager.ArticlePagerView
import com.solrodor.news.ui.article.single.ArticleView
import com.solrodor.news.ui.article.single.SingleArticleController
import common.SchedulerProvider
import app.config.AppConfig
import app.config.ConnectivityChecker
import featurediscovery.FeatureDiscoveryManager
import app.footer.NextArticlesPresenter
import app.login.LoginController
import app.common.AppPreferences
import app.taboola.NoOpTaboolaNotifier
import app.taboola.TaboolaNotifier
import taboola.repository.TaboolaRepository
import app.topics.StringHolder
import articles.ArticleStore as UpdateManager

object ArticlePresenterFactory {

    @JvmStatic
    fun createPagerPresenter(view: ArticlePagerView, taboolaEnabled: Boolean, taboolaRepository: TaboolaRepository, schedulerProvider: SchedulerProvider, networkChecker: ConnectivityChecker, analyticsModule: AnalyticsModule,
                             bookmarksRepository: BookmarkRepository, account: LoginController, flavorConfig: AppConfig, articleHelper: ArticleStore, tacoObjectDataStore: TacoCache, tacoArticlesDataStore: ArticleCache, featureDiscoveryManager: FeatureDiscoveryManager, userPrefManager: AppPreferences, topicLocker: StringHolder, updateManager: UpdateManager): ArticlePagerFragment {

        return ArticlePagerFragment(
                view,
                createDeepLinkPresenter(view.getAppContext(), createNavigator(view, analyticsModule), networkChecker, articleHelper, updateManager, schedulerProvider),
                createStateHolder(),
                createTaboolaSource(taboolaEnabled, taboolaRepository, schedulerProvider),
                networkChecker,
                bookmarksRepository,
                account,
                flavorConfig,
                tacoObjectDataStore,
                tacoArticlesDataStore,
                articleHelper,
                analyticsModule,
                featureDiscoveryManager,
                userPrefManager,
                schedulerProvider,
                topicLocker,
                updateManager)
    }

    fun createArticlePresenter(view: ArticleView, taboolaEnabled: Boolean, taboolaRepository: TaboolaRepository, schedulerProvider: SchedulerProvider, networkChecker: ConnectivityChecker, analyticsModule: AnalyticsModule,
                               bookmarksRepository: BookmarkRepository, account: LoginController, flavorConfig: AppConfig, articleHelper: ArticleStore, tacoObjectDataStore: TacoCache, tacoArticlesDataStore: ArticleCache, featureDiscoveryManager: FeatureDiscoveryManager, userPrefManager: AppPreferences, topicLocker: StringHolder, updateManager: UpdateManager): SingleArticleController {
        return SingleArticleController(
                view,
                createDeepLinkPresenter(view.getAppContext(), createNavigator(view, analyticsModule), networkChecker, articleHelper, updateManager, schedulerProvider),
                createStateHolder(),
                createTaboolaSource(taboolaEnabled, taboolaRepository, schedulerProvider),
                networkChecker,
                bookmarksRepository,
                account,
                flavorConfig,
                tacoObjectDataStore,
                tacoArticlesDataStore,
                articleHelper,
                analyticsModule,
                featureDiscoveryManager,
                userPrefManager,
                schedulerProvider,
                topicLocker, updateManager)
    }

    private fun createChromeTabsController(): ChromeTabsController {
        return ChromeTabsController()
    }

    /**
     * Each navigator gets its own new ChromeTabsController, so screens built by separate calls
     * never share one controller.
     */
    private fun createNavigator(articleDetail: ArticleDetailView2, analyticsModule: AnalyticsModule): ArticleDetailListener {
        return DeepLinkNavigator(articleDetail, createChromeTabsController(), analyticsModule)
    }

    private fun createDeepLinkPresenter(context: Context, deepLinkingCallbacks: ArticleDetailListener, networkChecker: ConnectivityChecker, articleHelper: ArticleStore, updateManager: UpdateManager, schedulerProvider: SchedulerProvider): DeepLinkPresenter {
        return DeepLinkPresenter(context, deepLinkingCallbacks, networkChecker, articleHelper, updateManager, schedulerProvider)
    }

    /**
     * A new instance is made per build, so no two screens built here share one.
     */
    private fun createStateHolder(): NextArticlesPresenter{
        return NextArticlesPresenter()
    }

    /**
     * Both branches take the same repository and scheduler, and the result is typed as
     * TaboolaNotifier either way. Callers therefore cannot tell whether the no-op variant was
     * picked.
     */
    private fun createTaboolaSource(taboolaEnabled: Boolean, taboolaRepository: TaboolaRepository, schedulerProvider: SchedulerProvider): TaboolaNotifier {
        return if (taboolaEnabled) TaboolaNotifier(taboolaRepository, schedulerProvider) else NoOpTaboolaNotifier(taboolaRepository, schedulerProvider)
    }
}
