/*
 * Presents one article, which comes either ready-made from the launch extras or saved state, or is
 * fetched by id through a DeepLinkPresenter. restoreArguments must run before onCreate: it stores
 * the bundles and either fills article or starts a fetch. onCreate then renders the stored article
 * unless a presenter has been created. DeepLinkListener stores and renders the fetched article, or
 * records analytics and sends an ArticleState to the view on failure. saveArticleState writes the
 * article back so a recreated screen can skip the fetch.
 */
package com.solrodor.news.ui.article.single

import android.app.Activity
import android.os.Bundle
import app.analytics.AnalyticsModule
import app.articledetail.ArticleDetailListener
import app.articledetail.ArticleDetailPresenter
import app.articledetail.ArticleLoadState
import app.articledetail.DeepLinkPresenter
import app.articledetail.DeepLinkState
import app.articles.ArticleStore
import app.bookmarks.BookmarkRepository
import app.cache2.ArticleCache
import app.cache2.TacoCache
import app.common.AppPreferences
import app.config.AppConfig
import app.config.ConnectivityChecker
import app.footer.NextArticlesPresenter
import app.login.LoginController
import app.taboola.TaboolaNotifier
import app.topics.StringHolder
import com.jaltevio.model.ArticleUi
import common.SchedulerProvider
import featurediscovery.FeatureDiscoveryManager
import logging.Logger
import retrofit2.HttpException
import sso.core.AnalyticsEvent

/**
 * Every dependency is forwarded unchanged to ArticleDetailPresenter. Values such as
 * networkChecker, articleHelper and updateManager are read back from the base class when a
 * DeepLinkPresenter is built.
 */
class SingleArticleController(activity: ArticleView,
                              deepLinkingController: DeepLinkPresenter,
                              footerController: NextArticlesPresenter,
                              taboolaController: TaboolaNotifier,
                              networkChecker: ConnectivityChecker,
                              bookmarksRepository: BookmarkRepository,
                              account: LoginController,
                              flavorConfig: AppConfig,
                              tacoObjectDataStore: TacoCache,
                              tacoArticlesDataStore: ArticleCache,
                              articleHelper: ArticleStore,
                              analyticsModule: AnalyticsModule,
                              featureDiscoveryManager: FeatureDiscoveryManager,
                              userPrefManager: AppPreferences,
                              schedulerProvider: SchedulerProvider,
                              topicLocker: StringHolder,
                              updateManager: articles.ArticleStore
) : ArticleDetailPresenter<ArticleView>(
        activity,
        deepLinkingController,
        footerController,
        taboolaController,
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
        updateManager
) {
    // Set by loadArticleById and never reset to null, so hasDeepLinkController stays true from
    // then on. Each reload replaces the presenter.
    private var deepLinkPresenter: DeepLinkPresenter? = null
    // Stays null until a bundle or the listener's showArticle supplies an article.
    private var article: ArticleUi? = null

    // Looks the article up by id only, passing an empty deep link URL, and starts at once. Results
    // arrive through DeepLinkListener. The previous presenter is not stopped here, which is why
    // reloadFromExtras stops it first.
    fun loadArticleById(articleId: String) {
        val context = articleDetailView.getAppContext()
        val listener = DeepLinkListener(this, articleId)
        deepLinkPresenter = DeepLinkPresenter(
                context,
                deepLinkingCallbacks = listener,
                networkChecker = networkChecker,
                articleHelper = articleHelper,
                updateManager = updateManager,
                schedulerProvider = schedulerProvider
        ).apply {
            openArticle(deepLinkUrl = "", articleId = articleId)
            start()
        }
    }

    // Keeps articleId so that the analytics calls can report which article failed.
    private class DeepLinkListener(private val controller: SingleArticleController, private val articleId: String) : ArticleDetailListener {

        /**
         * The article is stored before rendering, so articleUi, articleId and saveArticleState all
         * see it.
         */
        override fun showArticle(articleUi: ArticleUi) {
            Logger.d("DeepLinkingController returned article: %s", articleUi.articleId)
            controller.article = articleUi
            controller.showArticle(articleUi)
        }

        override fun showLoading() {
            controller.articleDetailView.showLoading()
        }

        /**
         * Hiding progress also stops the presenter, which ends the load.
         */
        override fun hideLoading() {
            controller.apply {
                articleDetailView.hideProgress2()
                cancelDeepLinking()
            }
        }

        override fun openUrl(deepLinkUrl: String) {
        }

        /**
         * Idle leads to notFound and ArticleEmpty, InvalidUrl to deepLinkRedirect and
         * ArticleEmpty, and Unknown to error and ArticleLoading. Any other state is only logged.
         */
        override fun showState(error: ArticleLoadState) {
            Logger.d("DeepLinkingController returned with an error: $error")
            val eventListener = controller.analyticsModule.eventListener
            when (error) {
                is ArticleLoadState.Idle -> trackNotFound(eventListener)
                is ArticleLoadState.InvalidUrl -> trackDeepLinkRedirect(eventListener, error.url)
                is ArticleLoadState.Unknown -> trackError(eventListener, error)
            }
        }

        override fun start() {
        }

        override fun stop() {
        }

        private fun trackDeepLinkRedirect(analytics: AnalyticsModule.EventListener, url: String) {
            analytics.deepLinkRedirect(articleId, url)
            controller.articleDetailView.onArticleEvent(DeepLinkState.ArticleState.ArticleEmpty)
        }

        private fun trackNotFound(analytics: AnalyticsModule.EventListener) {
            analytics.notFound(articleId)
            controller.articleDetailView.onArticleEvent(DeepLinkState.ArticleState.ArticleEmpty)
        }

        /**
         * A status code is sent only for HttpException: a 404 response yields 404, while any other
         * throwable yields null. Unlike the other cases, the view receives ArticleLoading here.
         */
        private fun trackError(analytics: AnalyticsModule.EventListener, unknownError: ArticleLoadState.Unknown) {
            val statusCode = when (val throwable = unknownError.throwable) {
                is HttpException -> throwable.code()
                else             -> null
            }
            analytics.error(articleId, unknownError.throwable, statusCode)
            controller.articleDetailView.onArticleEvent(DeepLinkState.ArticleState.ArticleLoading)
        }


    }

    // Both bundles are stored by restoreArguments. A non-null savedState marks a recreated screen.
    private var extras: Bundle? = null
    private var savedState: Bundle? = null

    override fun openLoginDialog2(ssoEventOrigin: AnalyticsEvent.EventOrigin) {
        articleDetailView.showDialog(ssoEventOrigin)
    }

    // If no presenter exists, article must already be set, or checkNotNull throws
    // IllegalStateException.
    override fun onCreate() {
        super.onCreate()
        if (hasDeepLinkController()) {
            Logger.d("DeepLinkingController is working, lets give it some time.")
        } else {
            val articleUi = checkNotNull(article) { "ArticleUi can't be null at this point" }
            showArticle(articleUi)
        }
    }

    // The fetch is stopped before the base class handles onStop.
    override fun onStop() {
        cancelDeepLinking()
        super.onStop()
    }

    // Does nothing if no presenter has been created, and stops the current one otherwise. Calling
    // it again is harmless.
    private fun cancelDeepLinking() {
        if (!hasDeepLinkController()) return
        try {
            deepLinkPresenter?.stop()
        } catch (e: IllegalArgumentException) {
            // Ignored: stopping may fail with IllegalArgumentException.
        }
    }

    private fun hasDeepLinkController() = deepLinkPresenter != null

    // The cast throws ClassCastException unless getAppContext returns an Activity.
    private fun isActivityFinishing() = (articleDetailView.getAppContext() as Activity).isFinishing

    // Rendering is skipped while the activity is finishing. hideProgress runs only when
    // redirecting to comments, while hideProgress2 always runs before the base class is told the
    // article loaded.
    private fun showArticle(articleUi: ArticleUi) {
        if (isActivityFinishing()) return
        articleDetailView.renderArticle(articleUi)
        if (shouldRedirectToComments()) {
            articleDetailView.hideProgress()
        }
        articleDetailView.hideProgress2()
        super.onArticleLoaded(articleUi)
    }

    // True only on a first launch whose extras set redirect_to_comments. After recreation
    // savedState is non-null, so the result is false, and null extras also give false.
    private fun shouldRedirectToComments(): Boolean {
        return (savedState == null && extras?.getBoolean("redirect_to_comments", false)
                ?: false)
    }

    override val articleUi: ArticleUi? get() = article

    // Gives an empty string while no article is set.
    override val articleId: String get() = article?.articleId ?: ""

    // Checks sources in this order: article_ui in extras, then article_ui in savedState, then a
    // fetch by article_id. Null extras return early even when savedState holds an article. If no
    // key matches, article stays null and onCreate will throw.
    fun restoreArguments(savedState: Bundle?, extras: Bundle?) {
        this.savedState = savedState
        this.extras = extras

        if (extras == null) {
            Logger.i("Received null extras!")
            return
        } else if (extras.containsKey("article_ui")) {
            article = extras.getParcelable<ArticleUi>("article_ui")!!
        } else if (savedState != null && savedState.containsKey("article_ui")) {
            article = savedState.getParcelable<ArticleUi>("article_ui")!!
        } else if (extras.containsKey("article_id")) {
            loadArticleById(extras.getString("article_id") ?: "")
        }
    }

    // Throws IllegalStateException if restoreArguments stored null extras. A missing article_id
    // starts a fetch with an empty id.
    fun reloadFromExtras() {
        extras.let {
            checkNotNull(it) { "Extras can't be null." }
        }.run {
            cancelDeepLinking()
            val articleId = getString("article_id") ?: ""
            loadArticleById(articleId)
        }
    }

    // Writes nothing when no article is set, and returns Unit in both cases.
    fun saveArticleState(outState: Bundle) = article?.let { outState.putParcelable("article_ui", it) } ?: Unit

}
