/*
 * Drives one article detail screen. attach subscribes ArticleLoadingInteractor to a stream that
 * starts with an initial intent and then carries anything pushed into intentSubject. Each result
 * code then shows content, falls back to the web view, or starts an immediate import. Event-bus
 * callbacks push refresh or retry intents, and a text size change resubscribes the whole stream.
 * setArticle must run before attach, because attach, tracking and result handling all read
 * articleUi. detach reports screen analytics when the screen is visible, unregisters from the bus
 * and disposes every subscription.
 */
package app.article.detail

import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsModule
import app.article2.ArticleImporter
import app.article2.RemoteContentProcessorInput
import app.articledetail.ArticleDetailView2
import app.data.CompositeId
import app.data.TopicCache
import app.events.ContentProcessedEvent
import com.coventry.telegraph.R
import com.solrodor.library.event.TextSizeChangedEvent
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.utils.AuthorUtils
import com.solrodor.news.utils.TagTopicSyncer
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.Tag
import com.jaltevio.news.data.jobs.NewsJobScheduler
import com.jaltevio.shared.SharedServices
import com.squareup.otto.Subscribe
import common.RxDisposables
import common.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

open class ArticleDetailPresenter(private val view: ArticleDetailView,
                             private val schedulerProvider: SchedulerProvider,
                             private val loadingInteractor: ArticleLoadingInteractor,
                             private val tapTagProcessor: TagTopicSyncer,
                             private val analyticsModule: AnalyticsModule,
                             private val tmJobManager: NewsJobScheduler,
                             private val remoteContentProcessor: ArticleImporter) {
    /**
     * Reading this before setArticle has run throws UninitializedPropertyAccessException.
     */
    lateinit var articleUi: ArticleUi
        private set
    private var cmsId: String? = null

    /**
     * onTextSizeChangeEvent sets this so displayContent renders again even when the view already
     * has content. displayContent clears it after one render.
     */
    private var textSizeChanged = false
    /**
     * Each of these is disposed before it is reassigned, so at most one subscription of each kind
     * is live; detach clears all four.
     */
    private var contentDisposable: Disposable? = null
    private var processingDisposable: Disposable? = null
    private var retryDisposable: Disposable? = null
    private var tagDisposable: Disposable? = null

    /**
     * Set once per attach: taken from the saved Bundle, or the current time when that gives 0.
     * saveState writes it back.
     */
    var scrollTimestamp: Long = 0
        private set
    /**
     * Lazy, so read once on first access. view.getHostActivity() must then be an ArticleDetailView2, or the
     * cast throws.
     */
    private val titleSupplier = lazy {
        val taco = (view.getHostActivity() as ArticleDetailView2).getTaco()
        taco?.title ?: ""
    }
    private val tacoNameSupplier = lazy {
        val taco = (view.getHostActivity() as ArticleDetailView2).getTaco()
        taco?.name ?: ""
    }
    val content: Content?
        get() = view.content
    val title: String
        get() = titleSupplier.value

    val tacoName: String
        get() = tacoNameSupplier.value

    private val intentSubject = PublishSubject.create<ArticleLoadingInteractor.MviIntent>()
    /**
     * The getter builds a new merged stream on every access, so each subscription starts again
     * with intent 100. Because intentSubject is a PublishSubject, intents pushed before a
     * subscription exists are lost.
     */
    private val buildIntentStream: Observable<ArticleLoadingInteractor.MviIntent>
        get() = Observable.merge(Observable.just(ArticleLoadingInteractor.intentInitial()), intentSubject)

    private fun openTopic(topic: Tag) {
        val activity = view.getHostActivity()

        if (activity != null && !activity.isFinishing) {
            val topicName = topic.name
            val intent = TopicDetailActivity.buildIntent(activity, TopicCache.tagKey(topic.id), topicName)
            activity.startActivity(intent)
        }
    }

    /**
     * Disposing first means a resubscribe, for example after a text size change, replaces the
     * stream with a fresh one that begins with a cache read, rather than running a second stream
     * beside it.
     */
    private fun subscribeToIntents() {
        RxDisposables.dispose(contentDisposable)
        contentDisposable = loadingInteractor.process(buildIntentStream)
                .subscribe({ this.handleResult(it) }, { this.showError(it) })
    }

    private fun displayContent(contents: List<Content>) {
        // Content already on screen is kept unless the text size changed; in that case it is
        // rendered again and the flag is reset.
        if (view.isContentLoaded && !textSizeChanged) {
            Timber.d("Content already loaded, no need to display contents")
        } else {
            view.showContent(contents)
            textSizeChanged = false
        }

    }

    private fun showWebView() {
        if (view.isContentLoaded) {
            Timber.d("Content already loaded, no need to display webview")
        } else {
            view.showWebView()
        }
    }

    /**
     * Buckets the scroll value by threshold, with no bucket between 25 and 75. For example, 80
     * gives SCROLL_75_PERCENT, 50 gives SCROLL_25_PERCENT and 9 gives SCROLL_NONE.
     */
    private fun scrollPercentFor(verticalScroll: Int): AnalyticsModule.ScrollDepth {
        if (verticalScroll >= 100) {
            return AnalyticsModule.ScrollDepth.SCROLL_100_PERCENT
        } else if (verticalScroll >= 90) {
            return AnalyticsModule.ScrollDepth.SCROLL_90_PERCENT
        } else if (verticalScroll >= 75) {
            return AnalyticsModule.ScrollDepth.SCROLL_75_PERCENT
        } else if (verticalScroll >= 25) {
            return AnalyticsModule.ScrollDepth.SCROLL_25_PERCENT
        } else if (verticalScroll >= 10) {
            return AnalyticsModule.ScrollDepth.SCROLL_10_PERCENT
        } else {
            return AnalyticsModule.ScrollDepth.SCROLL_NONE
        }
    }

    private fun trackArticleScreen() {
        // The scroll depth is read from the view at call time; detach calls this while the view
        // still exists.
        analyticsModule.whenArticleScreen().trackArticleScreen(
                articleUi.articleId,
                articleUi.headline,
                AuthorUtils.joinAuthorNames(articleUi.authors),
                articleUi.publishedDate,
                articleUi.url,
                scrollPercentFor(view.scrollPosition),
                articleUi.tagsString
        )
    }

    /**
     * fromAction delays tracking until subscription, so in loadTag it runs only after syncTag
     * completes.
     */
    private fun trackTagClick(tag: Tag): Completable {
        return Completable.fromAction {
            analyticsModule.whenArticleScreen().trackTagClicked(articleUi.articleId, tag.name)
        }
    }


    /**
     * An error ends the intent subscription, so later bus events reach no subscriber until
     * subscribeToIntents runs again.
     */
    private fun showError(throwable: Throwable) {
        Timber.e(throwable, "Error getting article content: %s", articleUi.articleId)
        showWebView()
    }

    /**
     * Needs articleUi.id to parse as a Long and cmsId to be non-null, or this throws before
     * importing.
     */
    private fun runContentJob() {
        Timber.d("[%s] Empty content in db, running job ASAP: %s", cmsId, articleUi.articleId)
        //Immediately process content
        val job = CompositeId(java.lang.Long.parseLong(articleUi.id), "ARTICLE_")
        // Any queued work under the same prefixed id is cancelled before the article is imported
        // directly on the io scheduler.
        tmJobManager.cancelWork(job.prefixedId)
        RxDisposables.dispose(processingDisposable)
        processingDisposable = remoteContentProcessor.importArticle(RemoteContentProcessorInput(cmsId!!, articleUi.articleId, job))
                .subscribeOn(schedulerProvider.ioScheduler())
                .subscribe({ Timber.d("[%s] Immediate processing completed: %s", cmsId, articleUi.articleId) }, { it.printStackTrace() })
    }

    /**
     * 201 means the first read was empty, so an import starts now. 202 (empty after refresh) and
     * 203 (processing error) both fall back to the web view. 200 carries the paginated contents.
     */
    private fun handleResult(mvi: ArticleLoadingInteractor.MviResult) {
        when (mvi.type) {
            201 -> runContentJob()
            203 -> showWebView()
            200 -> displayContent(mvi.contents)
            202 -> showWebView()
            else -> throw IllegalArgumentException("Unknown result type: ${mvi.type}")
        }
    }

    /**
     * Must be called before attach; cmsId may be null here, but runContentJob requires it to be
     * non-null.
     */
    fun setArticle(articleEntry: ArticleUi, cmsId: String?) {
        Timber.i("[%s] Opened article %s", cmsId, articleEntry.articleId)
        this.articleUi = articleEntry
        this.cmsId = cmsId
    }

    fun onDismiss() {
        view.close()
    }

    @Subscribe
    fun onContentProcessed(event: ContentProcessedEvent) {
        Timber.d("#onContentProcessed: %s [view.isContentLoaded=%s]", event.contentId, view.isContentLoaded)

        // Ignored once content is shown, or for another article. A skipped import pushes 102,
        // which gives 203 and the web view. A stored one pushes 101, which reads the cache again.
        if (!view.isContentLoaded &&
                event.contentId.equals(articleUi.articleId, ignoreCase = true)) {
            if (event.isSkipped) {
                intentSubject.onNext(ArticleLoadingInteractor.intentRetry())
            } else {
                intentSubject.onNext(ArticleLoadingInteractor.intentRefresh())
            }
        }
    }

    /**
     * Resubscribing re-emits the initial intent, which reads the cache again. textSizeChanged
     * makes displayContent render the result even though content is already loaded.
     */
    @Subscribe
    open fun onTextSizeChangeEvent(event: TextSizeChangedEvent?) {
        textSizeChanged = true
        subscribeToIntents()
    }

    fun startIntent(intent: Intent?) {
        // Does nothing when there is no host activity.
        val activity = view.getHostActivity() ?: return

        activity.startActivity(intent)
    }

    /**
     * Returns false when there is no host activity.
     */
    protected open val shouldBlurBackground: Boolean
        get() = view.getHostActivity()?.resources?.getBoolean(R.bool.article_detail_blurred_background_enabled) ?: false

    /**
     * Throws when articleUi.tags is empty.
     */
    fun loadFirstTag() {
        loadTag(articleUi.tags[0])
    }

    /**
     * Disposing the previous chain means a second tap cancels the first. The topic opens only
     * after both the sync and the click tracking succeed; on an error it is only logged.
     */
    fun loadTag(tag: Tag) {
        RxDisposables.dispose(tagDisposable)

        tagDisposable = tapTagProcessor.syncTag(tag)
                .andThen(trackTagClick(tag))
                .compose(schedulerProvider.completableTransformer())
                .subscribe({ openTopic(tag) }, { Timber.e(it) })
    }

    fun saveState(outState: Bundle) {
        outState.putLong(SOCIAL_STATE_TIMESTAMP_KEY, scrollTimestamp)
    }

    /**
     * A value of 0 means unset. A fresh start, or a Bundle without the key (getLong then returns
     * 0), gets the current time.
     */
    private fun restoreScrollTimestamp(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            scrollTimestamp = savedInstanceState.getLong(SOCIAL_STATE_TIMESTAMP_KEY)
        }
        if (scrollTimestamp == 0L) {
            scrollTimestamp = System.currentTimeMillis()
        }
    }

    /**
     * Analytics are sent before anything is torn down, while articleUi and the view's scroll
     * position can still be read.
     */
    fun detach() {
        if (view.isUserVisible) {
            trackArticleScreen()
        }

        SharedServices.eventBus.unregister(this)
        RxDisposables.dispose(contentDisposable)
        contentDisposable = null
        RxDisposables.dispose(processingDisposable)
        processingDisposable = null
        RxDisposables.dispose(retryDisposable)
        retryDisposable = null
        RxDisposables.dispose(tagDisposable)
        tagDisposable = null
    }

    /**
     * Subscribing to intents comes before bus registration, so a ContentProcessedEvent can only
     * arrive once a stream is listening to intentSubject.
     */
    fun attach(savedInstanceState: Bundle?) {
        if (shouldBlurBackground) {
            articleUi.largeImageUrl?.let {
                view.loadUrl(it)
            }
        }
        subscribeToIntents()
        SharedServices.eventBus.register(this)
        restoreScrollTimestamp(savedInstanceState)
    }

    companion object {
        private const val SOCIAL_STATE_TIMESTAMP_KEY = "scor"
    }
}
