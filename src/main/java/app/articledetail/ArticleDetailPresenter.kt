/*
 * Drives the article detail screen: the view's lifecycle calls start and stop deep link handling,
 * bottom toolbar click handling and pending Rx work, while showArticle switches the displayed
 * article. Showing an article reports a close for the previous one and an open for the new one,
 * marks the new one read in the database, the in-memory article cache and the event bus, and
 * restarts a one-second timer that shows the author feature discovery. Toolbar clicks lead to
 * bookmark toggling, sharing, comments and a text resize dialog. Bookmarking needs a stored
 * profile; without one a login dialog opens, and a later screen-origin login event retries the
 * toggle.
 */
package app.articledetail

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import app.analytics.AnalyticsModule
import app.articles.ArticleStore
import app.bookmarks.BookmarkRepository
import app.cache2.ArticleCache
import app.cache2.TacoCache
import app.common.AppPreferences
import app.config.AppConfig
import app.config.ConnectivityChecker
import app.discovery.AuthorDiscovery
import app.discovery.FeatureType
import featurediscovery.FeatureDiscoveryManager
import app.footer.NextArticlesPresenter
import app.login.LoginController
import app.support.ArticleDetailSupport
import app.taboola.TaboolaNotifier
import app.theme.DarkModeUtils
import app.topics.StringHolder
import articles.ArticleStore as UpdateManager
import auth.register.SsoResult
import com.coventry.telegraph.R
import com.solrodor.news.ui.event.ArticleReadEvent
import com.solrodor.news.ui.event.BookmarkUpdatedEvent
import com.solrodor.news.utils.ArticleShareHelper
import com.solrodor.news.utils.AuthorUtils
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Taco
import com.jaltevio.shared.SharedServices
import common.RxDisposables
import common.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar
import sso.core.AnalyticsEvent as SsoEvent
import sso.core.AnalyticsEvent.EventOrigin
import sso.model.UserInfo
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Base presenter for the article detail screen. Its state depends on the lifecycle of the
 * attached [ArticleDetailView].
 */
abstract class ArticleDetailPresenter<T : ArticleDetailView2>(
        val articleDetailView: T,
        private val deepLinkingController: DeepLinkPresenter,
        val footerController: NextArticlesPresenter,
        val taboolaController: TaboolaNotifier,
        val networkChecker: ConnectivityChecker,
        private val bookmarksRepository: BookmarkRepository,
        val account: LoginController,
        private val flavorConfig: AppConfig,
        private val tacoObjectDataStore: TacoCache,
        val tacoArticlesDataStore: ArticleCache,
        val articleHelper: ArticleStore,
        val analyticsModule: AnalyticsModule,
        private val featureDiscoveryManager: FeatureDiscoveryManager,
        val userPrefManager: AppPreferences,
        val schedulerProvider: SchedulerProvider,
        val topicLocker: StringHolder,
        val updateManager: UpdateManager
) {

    /**
     * Handle of the pending author feature timer; it is disposed before each restart and on stop,
     * so at most one timer from this presenter is pending.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Holds work tied to the started state: toolbar clicks, bookmark changes, tracking and user
     * info. It is cleared in onStop, and because clear leaves a CompositeDisposable usable, later
     * calls can add to it again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds only the SSO event subscription made in onCreate, and is cleared only in onDestroy, so
     * login events are still handled while the screen is stopped.
     */
    private val lifecycleDisposables = CompositeDisposable()
    /**
     * The text resize dialog last created, if any; kept so a new one can replace it and onDestroy
     * can cancel it.
     */
    private var textResizeDialog: Dialog? = null

    /**
     * Articles whose open has been tracked but whose close has not; stopTrackingArticle reports a
     * close only for members, so each tracked open gets at most one close. Membership follows
     * ArticleUi equality.
     */
    private val openedArticles: MutableSet<ArticleUi> by lazy {
        LinkedHashSet<ArticleUi>()
    }

    /**
     * Last non-empty cached taco for articleId, set by loadTaco; it keeps its previous value when
     * the cache misses or holds an empty taco.
     */
    var taco: Taco? = null
        private set

    init {
        ArticleDetailSupport()
    }

    /**
     * Called on create.
     */
    open fun onCreate() {
        Timber.d("#create")

        // A missing connection is reported to the view at once as a deep link failure, and setup
        // continues anyway.
        if (!networkChecker.isConnected) {
            articleDetailView.onArticleEvent(DeepLinkState.DeepLinkFailure.NoNetwork)
        }

        // If comments are not setup or disabled, disable the UI for it.
        articleDetailView.setCommentsVisible(flavorConfig.isCommentsEnabled)
        articleDetailView.setSharingEnabled(flavorConfig.isSharingEnabled)

        // we load whatever the last available taco is
        loadTaco()

        // Both filters must pass: only login or signup events with ScreenOrigin, the origin
        // toggleBookmark uses for its login dialog, so a login completed there retries the
        // bookmark toggle.
        lifecycleDisposables.add(account.getSsoEvents()
                .compose<SsoEvent>(applyObservableSchedulers<SsoEvent>())
                .filter({ this.isLoginOrSignupEvent(it) })
                .filter({this.isCommentsSsoEvent(it)})
                .subscribe { onLoginSuccessEvent() })
    }

    /**
     * Called on destroy.
     */
    open fun onDestroy() {
        Timber.d("#destroy")
        // Releases the footer's articles and the recommendations controller before dropping the
        // dialog and the SSO subscription.
        footerController.clearArticles()
        taboolaController.dispose()

        // A showing dialog is cancelled so it does not outlive the screen; the reference is
        // dropped either way.
        if (textResizeDialog != null) {
            if (textResizeDialog!!.isShowing) {
                textResizeDialog!!.cancel()
            }
            textResizeDialog = null
        }

        lifecycleDisposables.clear()
    }

    /**
     * Starts the deep linking controller and listens to bottom toolbar clicks.
     */
    open fun onStart() {
        Timber.d("#start")
        deepLinkingController.start()

        // Toolbar clicks are subscribed again on each start because onStop clears disposables,
        // which ends the previous subscription.
        subscribeToBottomToolbar()
    }

    /**
     * Stops article tracking, the deep linking controller and pending work.
     */
    open fun onStop() {
        Timber.d("#stop")
        // Reports the close of the current article if its open was tracked, which removes it from
        // openedArticles so a later showArticle tracks a fresh open.
        stopTrackingArticle(articleUi)
        deepLinkingController.stop()
        disposables.clear()
        // The timer is not held in disposables, so it is disposed separately.
        RxDisposables.dispose(timerDisposable)
    }

    protected open fun shouldShowScrim(articleUi: ArticleUi): Boolean {
        val context = articleDetailView.getAppContext()
        val isDarkModeActive = DarkModeUtils.isDarkMode(context)
        // The flavor flag must be on, and then dark mode or a non-hidden scrim is enough; for
        // example, light mode with isScrimHidden true gives false, while dark mode with the flag
        // on gives true.
        return (isDarkModeActive || !articleUi.isScrimHidden) && context.resources.getBoolean(R.bool.isScrimEnabledForFlavor)
    }

    protected open fun onArticleLoaded(articleUi: ArticleUi) {
        showArticle(null, articleUi)
    }

    /**
     * A null oldArticleUi, as passed by onArticleLoaded, skips close tracking. Sharing here needs
     * both the flavor and the article to allow it, replacing the flavor-only value set in
     * onCreate.
     */
    open fun showArticle(oldArticleUi: ArticleUi?, articleUi: ArticleUi) {
        // stop tracking old one and start tracking the new article
        stopTrackingArticle(oldArticleUi)
        // start tracking the new article
        startTrackingArticle(articleUi)

        markArticleReadIfNeeded(articleUi)

        loadTaboolaAds(articleUi)
        startTimer()
        articleDetailView.setToolbarVisible(true)

        subscribeToBottomToolbar()

        articleDetailView.setBookmarked(articleUi.bookmarked)
        articleDetailView.setSharingEnabled(flavorConfig.isSharingEnabled && articleUi.isShareable)

        // The scrim decision from shouldShowScrim is passed straight to setLoading.
        articleDetailView.setLoading(shouldShowScrim(articleUi))

        articleDetailView.finishScreen()
    }

    open fun loadTaboolaAds(articleUi: ArticleUi?) {
        taboolaController.loadRecommendations(articleUi)
    }

    fun onLoginSuccessEvent() {
        toggleBookmark()
    }

    /**
     * Maps a throttled toolbar item id to its action. Any other id throws inside the subscriber's
     * consumer, and RxJava turns that into an error that is logged and ends that subscription.
     */
    protected fun onBottomToolbarClicked2(menuItemId: Int) {
        when (menuItemId) {
            R.id.article_detail_bottom_toolbar_bookmarks -> toggleBookmark()
            R.id.article_detail_bottom_toolbar_comments -> openComments()
            R.id.article_detail_bottom_toolbar_text_resize -> showTextResizeDialog()
            R.id.article_detail_bottom_toolbar_share -> shareArticle()
            else -> throw IllegalArgumentException("Unknown menu item!")
        }
    }

    fun loadUserInfo() {
        // With a stored profile and a user whose nickname is empty, the view hides its content; in
        // every other case, including a null value, a login dialog is requested with LinkOrigin.
        // Errors are only logged.
        disposables.add(account.getUserInfo()
                .compose<SsoResult<UserInfo>>(applySingleSchedulers2<SsoResult<UserInfo>>())
                .subscribe(Consumer { ssoResult: SsoResult<UserInfo> ->
                    val userInfo = ssoResult.value

                    if (account.hasStoredProfile() && userInfo != null && TextUtils.isEmpty(userInfo
                                    .nickName)) {
                        articleDetailView.hideContent()
                    } else {
                        openLoginDialog2(EventOrigin.LinkOrigin)
                    }
                }, Consumer<Throwable> { Timber.e(it) }))
    }

    private fun shareArticle() {
        articleUi?.let {
            // Does nothing when no article is set; otherwise shares through the helper using the
            // view's context.
            ArticleShareHelper.shareArticle(articleDetailView.getAppContext(), it, 0)
        }
    }

    private fun addBookmark(articleUi: ArticleUi) {
        // The bookmark is stored first and analytics recorded after; the model's flag changes only
        // once both complete, and the view is updated on the provider's observe scheduler. If
        // either step fails, the flag and the view stay as they were and the error is logged.
        disposables.add(bookmarksRepository.addArticleBookmarks(listOf(articleUi.articleId))
                .andThen(trackBookmarkAdded(articleUi.articleId))
                .doOnComplete { articleUi.bookmarked = true }
                .compose(this.applyCompletableSchedulers2())
                .subscribe(Action { this.notifyBookmarkAdded() }, Consumer<Throwable> { Timber.e(it) }))
    }

    private fun removeBookmark(articleUi: ArticleUi) {
        // Same order as addBookmark; a failure leaves bookmarked true and the view unchanged.
        disposables.add(bookmarksRepository.removeArticleBookmarks(listOf(articleUi.articleId))
                .andThen(trackBookmarkRemoved(articleUi.articleId))
                .doOnComplete { articleUi.bookmarked = false }
                .compose(this.applyCompletableSchedulers2())
                .subscribe(Action { this.notifyBookmarkRemoved() }, Consumer<Throwable> { Timber.e(it) }))
    }

    protected open fun startTimer() {
        // Disposing first means only the timer of the most recently shown article fires,
        // AUTHOR_DIALOG_TIMEOUT_MS, that is 1000 ms, after showArticle.
        RxDisposables.dispose(timerDisposable)
        timerDisposable = RxDisposables.scheduleTimer({ openAuthorPage() }, AUTHOR_DIALOG_TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS)
    }

    protected open fun openAuthorPage() {
        // Requires the view's context to be an Activity; any other context makes the cast throw
        // ClassCastException.
        val activity = articleDetailView.getAppContext() as Activity
        featureDiscoveryManager.showFeature(activity, FeatureType.AUTHOR.id, articleBundle)
    }

    fun openDeepLink(deepLinkUrl: String, isArticlePage: Boolean) {
        deepLinkingController.openExternalLink(deepLinkUrl, isArticlePage)
    }

    fun openArticleDeepLink(deepLinkUrl: String, articleId: String) {
        deepLinkingController.openArticle(deepLinkUrl, articleId)
    }

    fun loadTaco() {
        // Reads the cache without loading anything; a hit that Taco.isEmpty reports as empty is
        // ignored.
        val cachedTaco = tacoObjectDataStore.getIfPresent(articleId)
        if (cachedTaco != null && !Taco.isEmpty(cachedTaco)) {
            taco = cachedTaco
        }
    }

    fun resetScreenTracking() {
        analyticsModule.whenArticleScreen().reset()
    }

    private fun openComments() {
        articleDetailView.hideProgress()
    }

    /**
     * Current article supplied by the subclass; null means nothing is loaded, which makes toggling
     * and sharing do nothing.
     */
    abstract val articleUi: ArticleUi?

    private fun toggleBookmark() {
        // Copied to a local so the null check smart-casts; the abstract property could return a
        // different value on each read.
        val articleUi = articleUi

        if (articleUi == null) {
            return
        }

        if (!account.hasStoredProfile()) {
            // ScreenOrigin is the origin the SSO filter in onCreate accepts, so a successful login
            // here comes back through onLoginSuccessEvent and toggles again.
            articleDetailView.openLoginDialog(EventOrigin.ScreenOrigin)
            return
        }

        if (articleUi.bookmarked) {
            removeBookmark(articleUi)
        } else {
            addBookmark(articleUi)
        }
    }

    /**
     * Built on each read from the current articleUi, so the timer callback uses whichever article
     * is current when it fires.
     */
    private val articleBundle: Bundle
        get() = AuthorDiscovery.createArgs(articleUi)

    abstract fun openLoginDialog2(eventOrigin: EventOrigin)

    abstract val articleId: String

    private fun postArticleReadEvent(articleId: String) {
        SharedServices.eventBus.post(ArticleReadEvent(articleId))
    }

    private fun postBookmarkUpdatedEvent() {
        // The event carries the subclass's articleId property, not an id passed in.
        SharedServices.eventBus.post(BookmarkUpdatedEvent.fromBottomToolbar(articleId))
    }

    private fun stopTrackingArticle(articleUi: ArticleUi?) {
        if (articleUi == null || !openedArticles.contains(articleUi)) {
            return
        }

        openedArticles.remove(articleUi)

        val stopTrackingCompletable = trackArticleClosedCompletable2(articleUi)
                .compose(this.applyCompletableSchedulers2())
                .subscribe(Action { Timber.d("Tracked article closed successfully") }, Consumer<Throwable> { Timber.e(it) })
        addDisposable(stopTrackingCompletable)
    }

    private fun startTrackingArticle(articleUi: ArticleUi) {
        // Adding an article that is already present leaves the set unchanged, but its open is
        // still tracked again.
        openedArticles.add(articleUi)

        val startTrackingCompletable = trackArticleOpenedCompletable2(articleUi)
                .compose(this.applyCompletableSchedulers2())
                .subscribe(Action { Timber.d("Tracked article opened successfully") }, Consumer<Throwable> { Timber.e(it) })
        addDisposable(startTrackingCompletable)
    }

    private fun markArticleReadIfNeeded(articleUi: ArticleUi) {
        // Articles already read skip all three read steps.
        if (articleUi.alreadyRead) return

        val stopTrackingCompletable = updateArticleReadCompletable2(articleUi)
                .compose(this.applyCompletableSchedulers2())
                .subscribe(Action { Timber.d("Article marked read %s", articleUi) }, Consumer<Throwable> { Timber.e(it) })
        addDisposable(stopTrackingCompletable)
    }

    private fun updateArticleReadCompletable2(articleUi: ArticleUi): Completable {
        val articleId = articleUi.articleId

        // concatArray starts each step only after the previous one completes, so a failing
        // database write skips both the cache update and the event post.
        return Completable.concatArray(
                updateArticleReadInDatabase2(articleId),
                updateArticleReadInDataStore2(articleId),
                notifyArticleReadCompletable2(articleId))
    }

    private fun notifyBookmarkAdded() {
        postBookmarkUpdatedEvent()
        articleDetailView.onBookmarkAdded()
        articleDetailView.setBookmarked(true)
    }

    private fun notifyBookmarkRemoved() {
        postBookmarkUpdatedEvent()
        articleDetailView.onBookmarkRemoved()
        articleDetailView.setBookmarked(false)
    }

    /**
     * Sets alreadyRead on every cached article with this id, across all cached collections; the
     * objects are changed in place, so anything holding the same instances sees the change.
     */
    private fun updateArticleReadInDataStore2(articleId: String): Completable {
        return getAllArticlesFromDataStore()
                .filter { iterImpl -> iterImpl.articleId == articleId }
                .doOnNext { iterArticle -> iterArticle.alreadyRead = true }
                .ignoreElements()
    }

    private fun updateArticleReadInDatabase2(articleId: String): Completable {
        return Completable.fromAction { articleHelper.setRead(articleId, true) }
    }

    private fun notifyArticleReadCompletable2(articleId: String): Completable {
        return Completable.fromAction { postArticleReadEvent(articleId) }
    }

    private fun trackBookmarkAdded(articleId: String): Completable {
        return Completable.fromAction { bookmarkAnalytics2.trackAddedFromArticle(articleId) }
    }

    private fun trackBookmarkRemoved(articleId: String): Completable {
        return Completable.fromAction { bookmarkAnalytics2.trackRemovedFromArticle(articleId) }
    }

    private val bookmarkAnalytics2: AnalyticsModule.ControlListener
        get() = analyticsModule.whenBookmarksScreen()

    private fun getAllArticlesFromDataStore(): Observable<ArticleUi> {
        // Flattens every collection held in the article cache into one stream of articles.
        return Observable.fromIterable(tacoArticlesDataStore.asMap().values)
                .flatMap {Observable.fromIterable(it) }
    }

    private fun trackArticleOpenedCompletable2(articleUi: ArticleUi): Completable {
        return Completable.fromAction {
            // Sends the share URL, heading, joined author names and topic key; the close event
            // sends only the share URL, which is what the two events share.
            analyticsModule.whenArticleScreen().trackArticleOpened(articleUi.shareUrl,
                    articleUi.getArticleDetailHeading(),
                    AuthorUtils.joinAuthorNames(articleUi.authors),
                    articleUi.topicKey)
        }
    }

    private fun trackArticleClosedCompletable2(articleUi: ArticleUi): Completable {
        return Completable.fromAction {
            analyticsModule.whenArticleScreen().trackArticleClosed(articleUi.shareUrl)
        }
    }

    private fun showTextResizeDialog() {
        // Cancelling an open dialog fires its cancel listener, which reverts the old helper's
        // unconfirmed size.
        if (textResizeDialog != null && textResizeDialog!!.isShowing) {
            textResizeDialog!!.cancel()
            textResizeDialog = null
        }

        // A new helper per dialog; the confirm, revert and reset buttons and cancelling all report
        // to it.
        val textResizeDialogHelper = TextResizeHelper()
        textResizeDialog = DialogFactory.createTextResizeDialog(
                articleDetailView.getAppContext(), DialogInterface.OnClickListener { dialogInterface, i -> textResizeDialogHelper.confirm() }, DialogInterface.OnClickListener { dialogInterface, i -> textResizeDialogHelper.revert() }, DialogInterface.OnClickListener { dialogInterface, i -> textResizeDialogHelper.resetToDefault() }, DialogInterface.OnCancelListener { dialogInterface -> textResizeDialogHelper.revert() })

        textResizeDialog!!.show()

        // The seek bar is looked up after show, once the dialog's views exist, and bound to the
        // preferences before the helper starts.
        val bar = textResizeDialog!!.findViewById<DiscreteSeekBar>(R.id.text_size_seekbar)
        textResizeDialogHelper.bind(userPrefManager, bar)
        textResizeDialogHelper.start()
    }

    private fun subscribeToBottomToolbar() {
        disposables.add(articleDetailView.bottomToolbarClicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(Consumer<Int> { this.onBottomToolbarClicked2(it) }, Consumer<Throwable> { Timber.e(it) }))
    }

    private fun isLoginOrSignupEvent(ssoEvent: SsoEvent): Boolean {
        // Only OriginEvent and TrackedEvent count as login or signup events.
        return ssoEvent is SsoEvent.OriginEvent || ssoEvent is SsoEvent.TrackedEvent
    }

    private fun isCommentsSsoEvent(ssoEvent: SsoEvent): Boolean {
        return ssoEvent.eventOrigin is EventOrigin.ScreenOrigin
    }

    /*
     * scheduler wrappers
     */
    private fun <T : Any> applyObservableSchedulers(): ObservableTransformer<T, T> {
        // All threading in this presenter goes through the transformers from schedulerProvider.
        return schedulerProvider.observableTransformer()
    }

    private fun applyCompletableSchedulers2(): CompletableTransformer {
        return schedulerProvider.completableTransformer()
    }

    private fun <T : Any> applySingleSchedulers2(): SingleTransformer<T, T> {
        return schedulerProvider.singleTransformer()
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    companion object {
        /**
         * Delay in milliseconds between showArticle and the author feature discovery.
         */
        private const val AUTHOR_DIALOG_TIMEOUT_MS = 1000
    }
}
