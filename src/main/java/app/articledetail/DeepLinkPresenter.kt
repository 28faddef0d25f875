/*
 * Resolves links coming from article content. An article link is first looked up locally on the
 * scheduler provider's threads and shown if found. Otherwise its id and URL are stored, and the
 * result is awaited on the shared event bus. External links go through connectivity, URL-scheme
 * and widget checks before being handed to the listener to open. The stored id filters bus events,
 * and a failed request falls back to opening the stored URL when it is a network URL. start
 * registers on the bus so events can arrive, and stop unregisters and cancels any pending lookup.
 */
package app.articledetail

import android.content.Context
import android.webkit.URLUtil
import app.articles.ArticleStore
import com.squareup.otto.Subscribe
import com.coventry.telegraph.R
import com.solrodor.news.utils.ArticleLinkListener
import com.jaltevio.model.ArticleUi
import com.jaltevio.shared.SharedServices
import common.OptionalValue
import common.RxDisposables
import common.SchedulerProvider
import app.config.ConnectivityChecker
import events.ArticleContentEvent
import events.ArticleRequestErrorEvent
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import logging.Logger
import articles.ArticleStore as UpdateManager

class DeepLinkPresenter(
        private val context: Context,
        private val deepLinkingCallbacks: ArticleDetailListener,
        private val networkChecker: ConnectivityChecker,
        private val articleHelper: ArticleStore,
        private val updateManager: UpdateManager,
        private val schedulerProvider: SchedulerProvider
) : ArticleLinkListener {

    /**
     * Only the latest local lookup is kept; a new lookup disposes the previous one so a stale
     * result cannot show a second article.
     */
    private var subscription: Disposable? = null
    /**
     * Id and URL of the article awaiting a bus event. They are set only when the local lookup
     * finds nothing and are cleared by reset after a matching event is handled.
     */
    private var articleId: String = ""
    private var deepLinkUrl: String = ""

    private fun disposeSubscription() {
        RxDisposables.dispose(subscription)
    }

    private fun <T> applySchedulers(): ObservableTransformer<T, T> {
        return schedulerProvider.observableTransformer()
    }

    private fun getArticleFromDb(articleId: String, articleUrl: String): OptionalValue<ArticleUi> {
        return OptionalValue(articleHelper.findArticle(articleId, articleUrl))
    }

    /**
     * fromCallable runs the lookup at subscription time, on the threads the provider's transformer
     * supplies, and wraps a possibly missing article in OptionalValue.
     */
    private fun loadArticleObservable(articleId: String, articleUrl: String): Observable<OptionalValue<ArticleUi>> {
        return Observable.fromCallable { getArticleFromDb(articleId, articleUrl) }
                .compose(applySchedulers<OptionalValue<ArticleUi>>())
    }

    private fun isCurrentArticleEvent(event: ArticleContentEvent): Boolean {
        return articleId == event.articleId
    }

    private fun isCurrentErrorEvent(event: ArticleRequestErrorEvent): Boolean {
        return articleId == event.articleId
    }

    // Widget links are not opened, except image galleries
    private fun isWidgetUrl(url: String, ctx: Context): Boolean {
        // When the configured widget id is empty, no URL counts as a widget link.
        val widgetId = ctx.getString(R.string.article_widgetId)
        if (widgetId.isNotEmpty() && url.contains(widgetId)) {
            val imageGalleryType = ctx.getString(R.string.image_gallery_type)
            if (!url.contains(imageGalleryType)) {
                return true
            }
        }
        return false
    }

    /**
     * A found article is shown at once. A missing one stores the id and URL so the matching bus
     * event is accepted, then updateManager.deleteArticle is called for that id.
     */
    private fun onArticleLoaded(articleId: String, deepLinkUrl: String, articleUi: OptionalValue<ArticleUi>) {
        if (!articleUi.isPresent()) {
            setCurrentArticle(articleId, deepLinkUrl)
            updateManager.deleteArticle(articleId)
        } else {
            showArticle(articleUi.get())
        }
    }

    private fun logError(throwable: Throwable) {
        Logger.error(throwable)
    }

    private fun showArticle(articleUi: ArticleUi) {
        deepLinkingCallbacks.hideLoading()
        deepLinkingCallbacks.showArticle(articleUi)
    }

    private fun loadArticleForDeepLink(deepLinkUrl: String, articleId: String) {
        // Loading is shown before the lookup; showArticle or either bus handler hides it again.
        deepLinkingCallbacks.showLoading()

        disposeSubscription()
        subscription = loadArticleObservable(articleId, deepLinkUrl)
                .subscribe({ articleUi -> onArticleLoaded(articleId, deepLinkUrl, articleUi) }, { throwable -> logError(throwable) })
    }

    private fun setCurrentArticle(articleId: String, deepLinkUrl: String) {
        this.articleId = articleId
        this.deepLinkUrl = deepLinkUrl
    }

    private fun openUrl(url: String) {
        if (!networkChecker.isConnected) {
            deepLinkingCallbacks.showState(ArticleLoadState.Idle)
        } else if (!URLUtil.isNetworkUrl(url)) {
            deepLinkingCallbacks.showState(ArticleLoadState.InvalidUrl(url))
        } else if (isWidgetUrl(url, context)) {
            Logger.warn(UnsupportedUrlException())
        } else {
            deepLinkingCallbacks.hideLoading()
            deepLinkingCallbacks.openUrl(url)
        }
    }

    override fun openArticle(deepLinkUrl: String, articleId: String) {
        loadArticleForDeepLink(deepLinkUrl, articleId)
    }

    override fun openExternalLink(deepLinkUrl: String, external: Boolean) {
        openUrl(deepLinkUrl)
    }

    fun reset() {
        setCurrentArticle("", "")
    }

    fun getUrl(): String {
        return deepLinkUrl
    }

    @Subscribe
    fun onArticleContentEvent(event: ArticleContentEvent) {
        Logger.debug("onArticleContentEvent %s", event)
        if (!isCurrentArticleEvent(event)) {
            return
        }
        val articleUi = event.article
        showArticle(articleUi)
        // After reset, later events for this article id no longer match and are ignored.
        reset()
        deepLinkingCallbacks.hideLoading()
    }

    @Subscribe
    fun onArticleRequestError(event: ArticleRequestErrorEvent) {
        Logger.debug("onArticleRequestError %s", event)
        if (!isCurrentErrorEvent(event)) {
            return
        }
        val url = getUrl()

        // If the stored URL is a network URL, the failed article is opened as an external link
        // through openUrl's checks. Otherwise the state is Idle when offline and Unknown, carrying
        // the error, when online.
        if (URLUtil.isNetworkUrl(url)) {
            openUrl(url)
        } else {
            val state: ArticleLoadState =
                    if (!networkChecker.isConnected) ArticleLoadState.Idle else ArticleLoadState.Unknown(event.throwable)

            deepLinkingCallbacks.showState(state)
        }

        reset()
        deepLinkingCallbacks.hideLoading()
    }

    /**
     * Registers on the bus before starting the navigator so article events and link opening are
     * both ready.
     */
    fun start() {
        SharedServices.eventBus.register(this)
        deepLinkingCallbacks.start()
    }

    fun stop() {
        // Unregistering first stops bus events. The pending lookup is then disposed so its
        // callback cannot reach the stopped navigator.
        SharedServices.eventBus.unregister(this)
        disposeSubscription()
        deepLinkingCallbacks.stop()
    }
}
