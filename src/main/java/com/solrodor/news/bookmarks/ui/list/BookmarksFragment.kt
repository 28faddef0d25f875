/*
 * Shows the user's bookmarked articles in a grid and drives the screen as a loop: taps, bus events
 * and login changes become BookmarksIntent values, merged by intents() and handed to the view
 * model, whose BookmarksViewState emissions go to render. render updates the list, the progress
 * bar, the two empty-state stubs and the snackbars. Adapter clicks all pass through one
 * ClickSubject: teaser, comment and tag clicks open screens through the tap handler, and bookmark
 * clicks become remove intents. Subscriptions share one CompositeDisposable that is cleared, with
 * the bus registration, in onDestroyView.
 */
package com.solrodor.news.bookmarks.ui.list

import app.login.LoginController
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coventry.telegraph.R
import base.BaseActivity as BaseMirrorActivity
import com.solrodor.news.ui.event.ArticleReadEvent
import com.solrodor.news.ui.event.BookmarkUpdatedEvent
import com.solrodor.news.utils.TagTopicSyncer
import com.jaltevio.model.ArticleUi
import com.jaltevio.shared.SharedServices
import sharedui.SnackbarUtils.SnackBarContainer
import common.RxDisposables
import common.create
import app.config.AppConfig
import app.teaser.ui.TeaserDiffCallback
import feed.adapter.FeedItemView as TeaserAdapterClick
import feed.adapter.TeaserItem
import timeformat.TimeFormatter
import io.reactivex.subjects.PublishSubject
import app.teaser.clicks.ClickSubject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import callback.LoginCallback
import com.squareup.otto.Subscribe
import app.remoteconfig.RemoteConfig
import auth.register.SsoResult
import app.teaser.TeaserAdapterDelegate
import app.teaser.TeaserAdapterHelperDelegate
import app.teaser.TeaserRecyclerAdapter
import utils.ActivityStateUtils
import uiutils.hideStub
import uiutils.showStub
import uiutils.visibilityOf
import sso.model.UserInfo

/**
 * The injected fields must be set before onViewCreated, because bindViewModel reads ssoAccount at
 * once and the adapter config reads flavorConfig and remoteConfig.
 */
class BookmarksFragment : BaseBookmarksFragment() {

    @Inject
    lateinit var ssoAccount: LoginController

    @Inject
    lateinit var flavorConfig: AppConfig

    @Inject
    lateinit var timeFormatter: TimeFormatter

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var tapTagProcessor: TagTopicSyncer

    /**
     * Built on first use from the activity's event bus, which fails the cast unless the activity
     * is a BaseMirrorActivity.
     */
    private val navigatorLazy by lazy {
        BookmarkArticleTapHandler.create(getObjectGraph(), tapTagProcessor)
    }

    /**
     * Resolved from the current view on each access. Read only after onCreateView: before then
     * view is null and the cast throws.
     */
    private val recyclerView: RecyclerView get() = view?.findViewById<RecyclerView>(R.id.bookmarks_list_recycler_view) as RecyclerView

    private val progressBar: ProgressBar get() = view?.findViewById<ProgressBar>(R.id.bookmarks_list_progress_bar) as ProgressBar

    /**
     * Assigned in onViewCreated and passed to hideStub/showStub along with the id the inflated
     * layout takes.
     */
    private lateinit var loggedEmptyStub: ViewStub

    private lateinit var notLoggedEmptyStub: ViewStub

    /**
     * The four resource values are read once per fragment instance, so the fragment must be
     * attached on first read.
     */
    private val spanCount: Int by lazy { resources.getInteger(R.integer.teaser_list_span_count) }

    private val largeSpanSize: Int by lazy { resources.getInteger(R.integer.teaser_list_span_size_large_teaser) }

    private val smallSpanSize: Int by lazy { resources.getInteger(R.integer.teaser_list_span_size_small_teaser) }

    private val isTablet: Boolean by lazy { resources.getBoolean(R.bool.is_tablet) }

    private lateinit var teaserListAdapter: TeaserRecyclerAdapter

    private lateinit var teaserAdapterDelegate: TeaserAdapterDelegate

    /**
     * The subjects live as long as the fragment, not its view, so a recreated view subscribes to
     * the same subjects again.
     */
    private val clicksSubject = ClickSubject.create<TeaserAdapterClick>()
    private val undoBookmarkSubject = PublishSubject.create<Any>()
    private val updatedFromDetailSubject = PublishSubject.create<Any>()
    private val userLoggedSubject = PublishSubject.create<Any>()

    /**
     * Cleared rather than disposed in onDestroyView, so it still accepts subscriptions when the
     * view is created again.
     */
    private val disposables = CompositeDisposable()

    private val viewModel: BookmarksViewModel by viewModels()

    /**
     * One listener instance is shared by every undo snackbar, and it emits the tapped View.
     */
    private val undoClickListener = View.OnClickListener { undoBookmarkSubject.onNext(it) }

    fun intents(): Observable<BookmarksIntent> {
        return Observable.mergeArray(initialIntent(), updatedFromDetailIntent(), userLoggedIntent(),
                removeBookmarkIntent(), undoBookmarkIntent(), loggedOutIntent())
    }

    /**
     * The state subscription is kept in disposables, so render stops being called once the view is
     * destroyed.
     */
    private fun bindViewModel() {
        viewModel.getViewStates().subscribe(this::render).addToDisposables()
        viewModel.processIntents(intents())
    }

    private fun Disposable.addToDisposables() {
        disposables.add(this)
    }

    private fun getObjectGraph() = (activity as BaseMirrorActivity).eventBus

    private fun setupViews() {
        setupRecycler()
    }

    /**
     * teaserAdapterDelegate is assigned here, before the grid's span lookup can first ask it for
     * sizes.
     */
    private fun setupRecycler() {
        recyclerView.layoutManager = createLayoutManager(activity as Activity)

        // The same object acts as the span and diff delegate and as the content that
        // TeaserRecyclerAdapter wraps, and the wrapper feeds clicks into clicksSubject.
        val bookmarksTeaserAdapter = BookmarksTeaserAdapter(createTeaserListConfig())
        teaserAdapterDelegate = bookmarksTeaserAdapter
        teaserListAdapter = TeaserRecyclerAdapter(bookmarksTeaserAdapter, clicksSubject)
        recyclerView.adapter = teaserListAdapter

        // Bookmark clicks are not handled here. removeBookmarkIntent turns them into intents
        // instead.
        clicksSubject
                .filter { it is TeaserAdapterClick.Teaser }
                .filter { checkValidClick(it) }
                .subscribe { onArticleClicked(it) }
                .addToDisposables()
        clicksSubject
                .filter { it is TeaserAdapterClick.Comment }
                .filter { checkValidClick(it) }
                .subscribe { onCommentsClicked(it) }
                .addToDisposables()
        clicksSubject
                .filter { it is TeaserAdapterClick.Tag }
                .filter { checkValidClick(it) }
                .subscribe { onTagClicked(it) }
                .addToDisposables()
    }

    private fun createTeaserListConfig(): TeaserAdapterHelperDelegate {
        return object : TeaserAdapterHelperDelegate {
            override fun isTablet(): Boolean
                = flavorConfig.isTabletLayout()
            /**
             * True only when both the flavor flag and the remote-config boolean are true.
             */
            override fun isAdsEnabled(): Boolean
                = flavorConfig.isAdsEnabled() && remoteConfig.getBoolean("enable_teaser_comments")
            override fun getLargeSpanSize(): Int
                = this@BookmarksFragment.largeSpanSize
            override fun getSmallSpanSize(): Int
                = this@BookmarksFragment.smallSpanSize
            /**
             * This predicate and isAdSlot both return false for every position, so no position is
             * treated as an ad slot.
             */
            override fun getAdPositionPredicate(): (position: Int) -> Boolean
                = { false }
            /**
             * Reads teaserListAdapter, which is assigned only after this object reaches the
             * BookmarksTeaserAdapter constructor, so it must not be called during that
             * construction.
             */
            override fun getTeaserCount(): Int
                = teaserListAdapter.itemCount
            override fun getFullSpanSize(): Int
                = spanCount
            override fun isAdSlot(position: Int): Boolean {
                return false
            }
            /**
             * Returns the resource flag, while isTablet above returns the config flag.
             */
            override fun isCompact(): Boolean
                = this@BookmarksFragment.isTablet
            /**
             * Orientation is read on each call, so the answer follows rotation without rebuilding
             * the config.
             */
            override fun getAdsEnabledSupplier(): () -> Boolean
                = {
                    val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                    isLandscape
                }
            override fun getAdUnitForItem(): (date: Long) -> String
                = {
                    timeFormatter.getTeaserDate(it)
                }
        }
    }

    /**
     * Every call passes EmptySpaceItem, so the delegate decides the span from the position alone.
     */
    private fun createLayoutManager(activity: Activity): RecyclerView.LayoutManager {
        val layoutManager = GridLayoutManager(activity, spanCount)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return teaserAdapterDelegate.getSpanSize(TeaserItem.EmptySpaceItem, position)
            }
        }
        return layoutManager
    }

    /**
     * An error returns before anything else, leaving the progress bar and the list untouched. The
     * progress bar and the removal snackbar are still applied to the initial state, but the list
     * is not.
     */
    fun render(state: BookmarksViewState) {
        if (state.error != null) {
            showErrorSnackbar(state.error.localizedMessage)
            return
        }
        progressBar.visibility = visibilityOf(state.isLoading)
        if (state.showBookmarkRemovedSnackbar) {
            showUndoSnackbar("Bookmark removed")
        }
        if (state.isInitialState) {
            return
        }

        if (state.bookmarks.isEmpty()) {
            hideRecyclerView()
            updateEmptyState(state.isUserLoggedIn)
        } else {
            hideEmptyStates()
            showRecyclerView()
        }
        // Runs for empty lists too, so the adapter is emptied and the next state is diffed against
        // an empty list.
        updateTeaserList(state.bookmarks)
    }

    private fun showRecyclerView() {
        recyclerView.visibility = View.VISIBLE
    }

    private fun hideRecyclerView() {
        recyclerView.visibility = View.GONE
    }

    /**
     * Both stubs are hidden first, so at most one empty state is visible.
     */
    private fun updateEmptyState(isUserLoggedIn: Boolean) {
        hideEmptyStates()
        when {
            isUserLoggedIn -> showLoggedEmptyState()
            else -> showNotLoggedEmptyState()
        }
    }

    private fun hideEmptyStates() {
        hideLoggedEmptyState()
        hideNotLoggedEmptyState()
    }

    private fun hideLoggedEmptyState() {
        view?.hideStub(loggedEmptyStub, R.id.bookmarks_empty_list_logged)
    }

    private fun hideNotLoggedEmptyState() {
        view?.hideStub(notLoggedEmptyStub, R.id.bookmarks_empty_list_not_logged)
    }

    private fun showLoggedEmptyState() {
        view?.showStub(loggedEmptyStub, R.id.bookmarks_empty_list_logged)
    }

    /**
     * Sets the button listener on every show, replacing the previous one. A tap registers the
     * login callback only while a context is attached.
     */
    private fun showNotLoggedEmptyState() {
        view?.showStub(notLoggedEmptyStub, R.id.bookmarks_empty_list_not_logged)

        view?.findViewById<Button>(R.id.bookmarks_empty_list_not_logged_button)?.setOnClickListener {
            if (context != null) {
                navigatorLazy.registerLoginCallback(object : LoginCallback {
                    override fun onResult(userInfo: SsoResult<UserInfo>) {
                        handleUserInfo(userInfo)
                    }
                })
            }
        }
    }

    /**
     * Unsuccessful results are ignored. On success the empty stub is swapped and a
     * UserLoggedIntent enters the intent stream.
     */
    private fun handleUserInfo(it: SsoResult<UserInfo>) {
        if (!it.isSuccess) {
            return
        }
        hideNotLoggedEmptyState()
        showLoggedEmptyState()
        userLoggedSubject.onNext(RxDisposables.SIGNAL)
    }

    /**
     * The diff is computed against the current items before they are replaced, so the adapter gets
     * granular insert, move and remove notifications.
     */
    private fun updateTeaserList(teaserItems: List<TeaserItem>) {
        val items = teaserListAdapter.items
        val diffResult = DiffUtil.calculateDiff(TeaserDiffCallback(items, teaserItems, teaserAdapterDelegate))
        teaserListAdapter.setContentData(teaserItems)
        diffResult.dispatchUpdatesTo(teaserListAdapter)
    }

    /**
     * Passes only while the fragment is visible and its activity is present and not finishing. A
     * null activity fails because null == false is false.
     */
    private fun checkValidClick(it: TeaserAdapterClick): Boolean {
        return isVisible && activity?.isFinishing == false
    }

    /**
     * Does nothing once the activity is destroyed, and the activity must implement
     * SnackBarContainer.
     */
    private fun showUndoSnackbar(message: String) {
        if (ActivityStateUtils.isDestroyed(activity)) return
        val snackbarContainer = activity as SnackBarContainer
        val text = message
        snackbarContainer.showSnackbarWithAction(text, getString(R.string.bookmarks_undo), undoClickListener)
    }

    private fun showErrorSnackbar(message: String) {
        if (ActivityStateUtils.isDestroyed(activity)) return
        val snackbarContainer = activity as SnackBarContainer
        snackbarContainer.showErrorSnackbar(message)
    }

    /**
     * The position is resolved to an article id when the click arrives. Unlike navigation clicks,
     * no visibility check is applied.
     */
    private fun removeBookmarkIntent(): Observable<BookmarksIntent.RemoveBookmarkIntent> {
        return clicksSubject
                .filter { it is TeaserAdapterClick.Bookmark }
                .map { getArticleAt(it.position).articleId }
                .map { BookmarksIntent.RemoveBookmarkIntent(it) }
    }

    /**
     * Every undo tap yields the same object, so which bookmark to restore is left to the view
     * model.
     */
    private fun undoBookmarkIntent(): Observable<BookmarksIntent.UndoBookmarkRemovedIntent> {
        return undoBookmarkSubject.map { BookmarksIntent.UndoBookmarkRemovedIntent }
    }

    /**
     * Fed by the bus handlers below, which run on the posting thread (an article is marked read on
     * an io thread), so the reload is rendered from the main thread.
     */
    private fun updatedFromDetailIntent(): Observable<BookmarksIntent> {
        return updatedFromDetailSubject.observeOn(AndroidSchedulers.mainThread()).map { BookmarksIntent.UpdatedFromArticleDetailIntent }
    }

    /**
     * Emits once per subscription, so once per bindViewModel call.
     */
    private fun initialIntent(): Observable<BookmarksIntent> {
        return Observable.just(BookmarksIntent.InitialIntent)
    }

    private fun userLoggedIntent(): Observable<BookmarksIntent> {
        return userLoggedSubject.map { BookmarksIntent.UserLoggedIntent }
    }

    /**
     * Every SSO event, whatever its kind, becomes an SsoEventIntent.
     */
    private fun loggedOutIntent(): Observable<BookmarksIntent> {
        return create(ssoAccount.getSsoEvents(), disposables)
                .map { BookmarksIntent.SsoEventIntent }
    }

    /**
     * Each handler resolves the position to an article at click time, so it uses whatever the
     * adapter holds then.
     */
    private fun onCommentsClicked(it: TeaserAdapterClick) {
        val article = getArticleAt(it.position)
        navigatorLazy.startArticleWithoutTracking(activity as Context, article)
    }

    private fun onArticleClicked(it: TeaserAdapterClick) {
        val article = getArticleAt(it.position)
        navigatorLazy.openSingleArticle(activity as Context, article)
    }

    private fun onTagClicked(it: TeaserAdapterClick) {
        val article = getArticleAt(it.position)
        navigatorLazy.onArticleClicked(activity as Context, article)
    }

    /**
     * Positions that do not hold an ArticleItem, such as an EmptySpaceItem, throw an
     * IllegalArgumentException naming the position.
     */
    private fun getArticleAt(position: Int): ArticleUi {
        val teaserItem = teaserListAdapter.getItem(position)
        return (teaserItem as? TeaserItem.ArticleItem)?.article
                ?: throw IllegalArgumentException("Position $position is not an article")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bookmarks_list, container, false)
    }

    /**
     * The bus is unregistered before disposables are cleared, so no bus handler feeds a subject
     * after the subscriptions end.
     */
    override fun onDestroyView() {
        SharedServices.eventBus.unregister(this)
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Stubs are looked up before setupViews, and the adapter is built before bindViewModel,
     * because render uses both. The bus is registered last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loggedEmptyStub = view.findViewById(R.id.bookmarks_empty_list_logged_stub)
        notLoggedEmptyStub = view.findViewById(R.id.bookmarks_empty_list_not_logged_stub)
        setupViews()
        bindViewModel()
        SharedServices.eventBus.register(this)
    }

    /**
     * Any read event makes the list reload through the main-thread intent.
     */
    @Subscribe
    fun onArticleReadEvent(event: ArticleReadEvent) {
        updatedFromDetailSubject.onNext(RxDisposables.SIGNAL)
    }

    @Subscribe
    fun onBookmarkUpdatedEvent(event: BookmarkUpdatedEvent) {
        // Only events whose origin equals 1 trigger the reload, and all others are ignored.
        if (event.origin == 1) {
            updatedFromDetailSubject.onNext(RxDisposables.SIGNAL)
        }
    }

    /**
     * Takes no arguments, so each instance starts from the initial intent.
     */
    companion object BookmarksFragmentFactory {
        @JvmStatic
        fun newInstance(): BookmarksFragment {
            return BookmarksFragment()
        }
    }
}
