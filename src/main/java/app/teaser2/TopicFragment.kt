/*
 * Shows one topic's teasers in a grid RecyclerView and serves as the view for a TeaserPresenter.
 * onViewCreated builds the adapter (wrapped in an animated decoration), the grid layout manager
 * with its span lookup, the presenter and a load-more listener, and the lifecycle callbacks then
 * forward to the presenter. The presenter pushes data back through setTeaserItems, applyDiffResult
 * and the state-view switches, and reads teaser clicks from getResultStream. Scroll position comes
 * from two places: pendingScrollPosition, set by trackClick and onActivityResult, and
 * savedRecyclerState, restored from instance state. Both are used up by the next setTeaserItems.
 * binding is non-null only from onCreateView until onDestroyView, and many methods dereference it
 * with !!, so presenter callbacks must arrive inside that window.
 */
package app.teaser2

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import animation.AdapterWrapper
import animation.TeaserDecoration
import app.analytics.AnalyticsModule
import app.bookmarks.BookmarkRepository
import app.cache2.ArticleCache
import app.cache2.TacoCache
import app.comments3.CommentCountMapper
import app.config.AppConfig
import app.config.ConnectivityChecker
import app.data.TopicCache
import app.login.LoginController
import app.remoteconfig.RemoteConfig
import app.teaser.TeaserAdapterDelegate
import app.teaser.TeaserAdapterHelper
import app.teaser.TeaserAdapterHelperDelegate
import app.teaser.TeaserRecyclerAdapter
import articles.ArticleStore
import app.teaser.clicks.ClickSubject
import com.coventry.telegraph.R
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.topic.shared.TeaserListView
import com.solrodor.news.utils.TagTopicSyncer
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Tag
import common.NetworkUtils
import common.SchedulerProvider
import config.ConfigRepository
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentTopicBinding
import feed.adapter.FeedItemView
import feed.adapter.TeaserClickEvent
import feed.adapter.TeaserItem
import timeformat.TimeFormatter
import io.reactivex.Observable
import javax.inject.Inject
import logging.Logger
import pagination.LoadMoreListener
import sharedui.SnackbarUtils.SnackBarContainer
import sso.core.AnalyticsEvent

@AndroidEntryPoint
class TopicFragment : HiltBaseFragment(R.layout.fragment_topic), TopicFragmentView {

    @Inject
    lateinit var updateManager: ArticleStore

    @Inject
    lateinit var analyticsModule: AnalyticsModule

    @Inject
    lateinit var flavorConfig: AppConfig

    @Inject
    lateinit var teaserListAdvertController: TopicAdvertController

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var tacoHelper: TopicCache

    @Inject
    lateinit var ssoAccount: LoginController

    @Inject
    lateinit var commentsCountInteractor: CommentCountMapper

    @Inject
    lateinit var timeFormatter: TimeFormatter

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var networkChecker: ConnectivityChecker

    @Inject
    lateinit var newTeaserNotifierManager: Presenter.PresenterRegistry

    @Inject
    lateinit var bookmarksRepository: BookmarkRepository

    @Inject
    lateinit var tacoObjectDataStore: TacoCache

    @Inject
    lateinit var tacoArticlesDataStore: ArticleCache

    @Inject
    lateinit var remoteConfig: RemoteConfig

    /**
     * Set in setupAdapter and returned by getAdapter, which TeaserRecyclerAdapter receives when it
     * is constructed.
     */
    lateinit var teaserAdapterDelegate: TeaserAdapterDelegate

    /**
     * Assigned only in setupAdapter, so isReady checks isInitialized before the presenter may
     * touch it.
     */
    private lateinit var teaserListAdapter: TeaserRecyclerAdapter

    /**
     * Read from the arguments in onViewCreated and passed to the presenter and the host activity;
     * it stays null if newInstance was given null.
     */
    var topicKey: String? = null
        private set
    /**
     * Null until createPresenter runs, so every lifecycle forward uses ?. and is skipped if the
     * view was never set up.
     */
    private var presenter: TeaserPresenter? = null
    private var loadMoreListener: LoadMoreListener? = null

    /**
     * Adapter-independent content position to scroll back to; trackClick sets it, onActivityResult
     * may replace it, and setTeaserItems clears it after use.
     */
    private var pendingScrollPosition: Int? = null
    /**
     * Layout-manager state from the saved bundle, applied once on the first setTeaserItems after
     * recreation and then dropped.
     */
    private var savedRecyclerState: Parcelable? = null

    /**
     * Once true it stays true; nothing here sets it back to false.
     */
    private var hasBecomeVisible = false

    private var binding: FragmentTopicBinding? = null

    /**
     * Read from resources on first access, so the fragment must be attached by then; it sets the
     * grid's span count and also serves as the full span size.
     */
    private val spanCountProvider: Int by lazy {
        resources.getInteger(R.integer.teaser_list_span_count)
    }

    private val largeSpanSizeProvider: Int by lazy {
        resources.getInteger(R.integer.teaser_list_span_size_large_teaser)
    }

    private val smallSpanSizeProvider: Int by lazy {
        resources.getInteger(R.integer.teaser_list_span_size_small_teaser)
    }

    private val isTabletProvider: Boolean by lazy {
        resources.getBoolean(R.bool.is_tablet)
    }

    /**
     * Used only by setRefreshing; onDestroyView drops its pending posts.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The adapter pushes item clicks into this subject, and getResultStream exposes them filtered
     * and mapped.
     */
    private val clicksSubject: ClickSubject<FeedItemView> = ClickSubject.create()

    // Notifies the presenter once the list settles back at its top.
    private val scrollListener: OnScrollListener = object : OnScrollListener() {

        // getCount returns the first visible grid position, or -1 without a grid manager, so
        // positions 0 and 1 and the -1 case all count as near the top.
        private val isNearTop: Boolean
            get() = getCount() <= 1

        // SETTLING counts as stopped too, so a fling toward the top fires before it fully comes to
        // rest.
        private fun isScrollStopped(newState: Int): Boolean {
            return newState == RecyclerView.SCROLL_STATE_SETTLING
                    || newState == RecyclerView.SCROLL_STATE_IDLE
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // With no live activity the listener only detaches itself and the presenter is left
            // alone.
            if (isActivityUnavailable(getActivity())) {
                recyclerView.removeOnScrollListener(this)
            } else if (isScrollStopped(newState) && isNearTop) {
                // Removing itself first makes this fire at most once for each onDataReady
                // registration.
                recyclerView.removeOnScrollListener(this)
                presenter?.onPause()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Kept until onDestroyView nulls it; root is returned with !! because inflate has just
        // assigned it.
        binding = FragmentTopicBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The key must be read before the log lines below and before createPresenter passes it on.
        readTopicKey()

        // The saved state is captured before the activity check, so it survives even if setup is
        // skipped this time.
        if (savedInstanceState != null) {
            savedRecyclerState = savedInstanceState.getParcelable(KEY_RECYCLER_VIEW_STATE)
        }

        Logger.debug("[%s] #onCreateView", topicKey)

        val activity = getActivity()
        if (isActivityUnavailable(activity)) return

        // The recycler must have its layout manager before LoadMoreListener is built from
        // getLayoutManager below; the cast there works because GridLayoutManager extends
        // LinearLayoutManager.
        setupRecyclerView(activity!!)
        createPresenter()

        loadMoreListener = LoadMoreListener(getLayoutManager())
        addScrollListener(loadMoreListener!!)
    }

    override fun onDestroyView() {
        Logger.debug("[%s] #onDestroyView", topicKey)
        removeScrollListener(loadMoreListener)
        loadMoreListener = null
        // Clearing the listeners and detaching the layout manager and adapter stops the recycler
        // view from keeping references to this fragment's callbacks after the view goes away.
        binding!!.teaserList.clearOnScrollListeners()
        binding!!.teaserList.layoutManager = null
        binding!!.teaserList.adapter = null
        // Drops the delayed setRefreshing posts that are still pending, before binding is nulled.
        mainHandler.removeCallbacksAndMessages(null)
        presenter?.onStop()
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        presenter?.pauseLoader()
    }

    override fun onResume() {
        super.onResume()
        presenter?.resumeLoader()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val recyclerView = binding?.teaserList ?: return
        val layoutManager = recyclerView.layoutManager ?: return
        outState.putParcelable(KEY_RECYCLER_VIEW_STATE, layoutManager.onSaveInstanceState())
    }

    override fun onStart() {
        super.onStart()
        Logger.debug("[%s] #onStart", topicKey)
        presenter?.attach()
    }

    override fun onStop() {
        super.onStop()
        Logger.debug("[%s] #onStop", topicKey)
        presenter?.detach()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.debug("[%s] #setUserVisibleHint: %s", topicKey, isVisibleToUser)
        if (isVisibleToUser) {
            hasBecomeVisible = true
        }
        // The presenter is told about both visible and hidden hints; only a visible one flips
        // hasBecomeVisible.
        presenter?.onResume()
    }

    /**
     * Returns the first visible adapter position, which includes decoration and ad rows, or -1
     * when the manager is not a GridLayoutManager.
     */
    override fun getCount(): Int {
        val layoutManager = binding!!.teaserList.layoutManager
        val manager = if (layoutManager is GridLayoutManager) layoutManager else null
        return manager?.findFirstVisibleItemPosition() ?: -1
    }

    /**
     * Without a diff result the whole adapter is rebound.
     */
    override fun applyDiffResult(diffResult: DiffUtil.DiffResult?) {
        if (diffResult != null) {
            diffResult.dispatchUpdatesTo(teaserListAdapter)
        } else {
            teaserListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Negative positions and clicks made while the activity is finishing are dropped before
     * mapClickEvent looks up the article at the position.
     */
    override fun getResultStream(): Observable<TeaserClickEvent> {
        return clicksSubject
            .filter { item -> isValidPosition(item) }
            .map { item -> mapClickEvent(item) }
    }

    override fun getScrollCount(): Int {
        return loadMoreListener?.loadCount() ?: 0
    }

    override fun getHasBeenVisible(): Boolean {
        return hasBecomeVisible
    }

    override fun getTeaserItems(): List<TeaserItem> {
        return teaserListAdapter.items
    }

    override fun getLayoutManager(): LinearLayoutManager {
        return binding!!.teaserList.layoutManager as LinearLayoutManager
    }

    /**
     * True only after setupAdapter has run and while the host activity is alive and not finishing.
     */
    override fun isReady(): Boolean {
        return ::teaserListAdapter.isInitialized && !isActivityUnavailable(getActivity())
    }

    fun onVisibilityChanged() {
        presenter?.refreshItems()
    }

    override fun getAdapter(): TeaserAdapterDelegate {
        return teaserAdapterDelegate
    }

    /**
     * Only an extra-carrying result changes anything; the request code is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null && data.hasExtra(KEY_SCROLL_POSITION)) {
            val currentPosition = pendingScrollPosition
            // The returned value wins; the current pending value, or else 0, is used only as the
            // fallback in getIntExtra. For example, trackClick stores 5, the result carries 8, and
            // 8 is then the position used.
            pendingScrollPosition =
                data.getIntExtra(KEY_SCROLL_POSITION, currentPosition ?: 0)
        }
    }

    override fun reset() {
        val activity = getActivity()
        if (isActivityUnavailable(activity)) return
        // While the state view is showing, no error snackbar is raised.
        if (binding!!.stateView.isShowing()) return

        // The message depends on connectivity at call time: offline text when disconnected,
        // otherwise the loading-error text. The host activity must be a SnackBarContainer.
        val messageResId =
            if (!NetworkUtils.isConnected(getActivity())) R.string.offline_text else R.string.snackbar_taco_loading_error
        (activity as SnackBarContainer).showErrorSnackbar(getString(messageResId))
    }

    /**
     * Each call posts after 50 ms. Calls run in order, so the last value set wins. The presenter's
     * bus handlers call this on the posting thread, which can post after onDestroyView has dropped
     * the pending calls: such a call finds no view and does nothing.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        mainHandler.postDelayed(
            /* r = */ { binding?.refreshLayout?.isRefreshing = isRefreshing },
            /* delayMillis = */ 50L
        )
    }

    /**
     * Despite the name, this shows the bookmarked or unbookmarked snackbar picked by the flag.
     */
    override fun setLoading(isBookmarked: Boolean) {
        if (isActivityUnavailable(getActivity())) return
        val messageResId =
            if (isBookmarked) R.string.teaser_list_bookmarked else R.string.teaser_list_unbookmarked
        (getActivity() as SnackBarContainer).showInfoSnackbar(getString(messageResId))
    }

    override fun trackClick(clickedView: View, position: Int, topicKey: String, topicName: String) {
        if (isActivityUnavailable(getActivity())) return
        // Remembered so the list can return to this position when data arrives again after the
        // detail screen.
        pendingScrollPosition = position
        startActivityForResult(
            /* intent = */ ArticleDetailActivity.buildIntent(requireActivity(), position, topicKey, topicName),
            /* requestCode = */ REQUEST_DETAILS
        )
    }

    override fun onShow() {
        binding!!.teaserList.smoothScrollToPosition(0)
    }

    override fun notifyItemChanged(position: Int, payload: Any?) {
        teaserListAdapter.notifyItemChanged(position, payload)
    }

    /**
     * The position is mapped from content to adapter coordinates, and the change is then notified
     * at that adapter row.
     */
    override fun notifyItemInserted(position: Int, payload: Any?) {
        val adapterPosition = teaserListAdapter.mapToAdapterPosition(position)
        teaserListAdapter.notifyItemChanged(adapterPosition, payload)
    }

    override fun addScrollListener(listener: OnScrollListener?) {
        binding!!.teaserList.addOnScrollListener(
            listener ?: return
        )
    }

    override fun removeScrollListener(listener: OnScrollListener?) {
        binding!!.teaserList.removeOnScrollListener(
            listener ?: return
        )
    }

    /**
     * Each state method sets a numeric state on stateView and either hides or shows refreshLayout;
     * only onRefresh uses -1 together with VISIBLE.
     */
    override fun showEmptyState() {
        Logger.debug("[%s] #showNoNetworkView", topicKey)
        binding!!.stateView.setState(1)
        binding!!.refreshLayout.visibility = View.GONE
    }

    override fun onDataReady() {
        val activity = getActivity()
        if (isActivityUnavailable(activity)) return

        (activity as TeaserListView?)?.onTopicUpdated(topicKey)
        // Removing before adding keeps scrollListener registered once, even when onDataReady runs
        // several times.
        binding!!.teaserList.removeOnScrollListener(scrollListener)
        binding!!.teaserList.addOnScrollListener(scrollListener)
    }

    override fun openLink(clickedView: View, articleId: String) {
        if (isActivityUnavailable(getActivity())) return
        startActivity(
            /* intent = */ SingleArticleActivity.buildIntentForComments(
                requireContext(),
                articleId
            )
        )
    }

    /**
     * Only the login dialog is shown here; the analytics, event and the passed-in account beyond
     * showSsoDialog are not used.
     */
    override fun openArticle(
        ssoAnalytics: AnalyticsModule.SsoAnalytics,
        event: TeaserClickEvent,
        account: LoginController
    ) {
        account.showSsoDialog(
            AnalyticsEvent.EventOrigin.ScreenOrigin,
            requireActivity().getSupportFragmentManager()
        )
    }

    override fun onRetry() {
        Logger.debug("[%s] #showLoadingView", topicKey)
        binding!!.stateView.setState(0)
        binding!!.refreshLayout.visibility = View.GONE
    }

    override fun hideProgress() {
        Logger.debug("[%s] #showUnknownErrorView", topicKey)
        binding!!.stateView.setState(2)
        binding!!.refreshLayout.visibility = View.GONE
    }

    override fun onRefresh() {
        Logger.debug("[%s] #showRecyclerView", topicKey)
        binding!!.stateView.setState(-1)
        binding!!.refreshLayout.visibility = View.VISIBLE
    }

    override fun onHide() {
        val activity = getActivity()
        if (isActivityUnavailable(activity)) return
        (activity as TeaserListView).hideNewArticlesButton(topicKey)
    }

    /**
     * New content goes to the adapter first, so a restored or pending position refers to rows that
     * now exist.
     */
    override fun setTeaserItems(newData: List<TeaserItem>) {
        teaserListAdapter.setContentData(newData)

        val layoutManager = binding!!.teaserList.layoutManager ?: return

        // Saved layout state is applied once and cleared, so later updates don't jump back to it.
        if (savedRecyclerState != null) {
            layoutManager.onRestoreInstanceState(savedRecyclerState)
            savedRecyclerState = null
        }

        // The pending value is a content position, so it is mapped to an adapter position before
        // being compared with the visible range.
        val position = pendingScrollPosition
        if (position != null) {
            val linearLayoutManager = layoutManager as LinearLayoutManager
            val firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
            val lastItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            val adapterPosition = teaserListAdapter.mapToAdapterPosition(position)
            // Scrolls only when the target is off screen. With rows 3 to 7 visible, a target of 10
            // posts a smooth scroll and a target of 5 does nothing.
            if (adapterPosition < firstItemPosition || adapterPosition > lastItemPosition) {
                Logger.debug("#Scrolling to position: %s", adapterPosition)
                // Posting waits until the recycler has processed the new data before scrolling.
                binding!!.teaserList.post {
                    binding!!.teaserList.smoothScrollToPosition(adapterPosition)
                }
            }
            // Cleared whether or not a scroll was needed.
            pendingScrollPosition = null
        }
    }

    private fun readTopicKey() {
        topicKey = arguments?.getString(KEY_TOPIC_KEY)
    }

    /**
     * The host activity must implement OnRefreshListener or this cast throws.
     */
    private fun triggerRefresh() {
        if (isActivityUnavailable(getActivity())) return
        (getActivity() as OnRefreshListener).onRefresh()
    }

    /**
     * Unlike swipe-to-refresh, a retry from the state view goes through the presenter's delayed
     * runner before reaching triggerRefresh.
     */
    private fun scheduleRefresh() {
        if (isActivityUnavailable(getActivity())) return
        val presenter = presenter ?: return
        presenter.runAfterDelay(Runnable(this::triggerRefresh))
    }

    private fun createPresenter() {
        // The syncer combines the topic cache with both config sources and is built fresh for each
        // presenter.
        val tagTopicSyncer = TagTopicSyncer(tacoHelper, flavorConfig, configRepository)

        val presenter = TeaserPresenter(
            this,
            topicKey,
            schedulerProvider,
            ssoAccount,
            analyticsModule,
            teaserListAdvertController,
            tagTopicSyncer,
            updateManager,
            networkChecker,
            newTeaserNotifierManager,
            bookmarksRepository,
            flavorConfig,
            tacoObjectDataStore,
            tacoArticlesDataStore,
            remoteConfig,
            commentsCountInteractor
        )
        this.presenter = presenter
        // Started right after creation; attach and detach then follow from onStart and onStop.
        presenter.onStart()
    }

    /**
     * Opens the tag's own topic screen, keyed through TopicCache.tagKey.
     */
    override fun bindTag(clickedView: View, tag: Tag) {
        if (isActivityUnavailable(getActivity())) return
        startActivity(
            TopicDetailActivity.newIntent(
                requireActivity(),
                TopicCache.tagKey(tag.id),
                tag.name
            )
        )
    }

    /**
     * The adapter is set before the layout manager, so the span lookup can read teaserListAdapter
     * from its first layout pass.
     */
    private fun setupRecyclerView(activity: Activity) {
        setupAdapter()

        val layoutManager = createLayoutManager(activity)
        binding!!.teaserList.layoutManager = layoutManager

        // A shared pool exists only under MainMirrorActivity; recycling children on detach returns
        // their views to that pool when this list is torn down.
        getRecycledViewPool(activity)?.let { pool ->
            binding!!.teaserList.setRecycledViewPool(pool)
            layoutManager.setRecycleChildrenOnDetach(true)
        }

        // Swipe refresh asks the activity at once, while the state view's retry is delayed through
        // the presenter.
        binding!!.refreshLayout.setOnRefreshListener { triggerRefresh() }
        binding!!.stateView.setOnRefreshListener { scheduleRefresh() }
    }

    private fun setupAdapter() {
        val delegate: TeaserAdapterHelperDelegate = createAdapterCallbacks()

        // The remote text-only flag is read once here, so a later change needs the view to be
        // rebuilt.
        teaserAdapterDelegate = TeaserAdapterHelper(
            delegate,
            remoteConfig.getBoolean(TEXT_ONLY_TEASERS_FLAVOR)
        )

        teaserListAdapter = TeaserRecyclerAdapter(getAdapter(), clicksSubject)

        // The recycler holds the decorated wrapper, while this fragment keeps and notifies the
        // inner adapter directly.
        val decoratedAdapter: Adapter<*> = decorateAdapter(teaserListAdapter)
        binding!!.teaserList.adapter = decoratedAdapter
    }

    /**
     * item.position is an adapter position; the event carries the mapped original position
     * together with the article found at the adapter position.
     */
    private fun mapClickEvent(item: FeedItemView): TeaserClickEvent {
        val articleUi = getArticleAt(item.position)
        val adapterPosition = teaserListAdapter.mapToOriginalPosition(item.position)
        return TeaserClickEvent.create(item, adapterPosition, articleUi)
    }

    private fun createAdapterCallbacks(): TeaserAdapterHelperDelegate {
        return object : TeaserAdapterHelperDelegate {
            /**
             * Rows outside the adapter, and rows that are not articles, are treated as non-slots.
             * getArticleAt's require throws IllegalArgumentException for the latter.
             */
            override fun isAdSlot(position: Int): Boolean {
                if (position < 0 || position >= getTeaserCount()) return false
                return try {
                    getArticleAt(position).isPromoted()
                } catch (ignored: IllegalArgumentException) {
                    false
                }
            }

            override fun isCompact(): Boolean = isTabletProvider

            /**
             * The lambda checks orientation each time it is invoked, so rotation changes the
             * answer without rebuilding the adapter.
             */
            override fun getAdsEnabledSupplier(): () -> Boolean = {
                (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            }

            override fun isTablet(): Boolean = flavorConfig.isTabletLayout()

            /**
             * Both the app config and the remote flag must be true.
             */
            override fun isAdsEnabled(): Boolean {
                return flavorConfig.isAdsEnabled()
                        && remoteConfig.getBoolean(ENABLE_COMMENTS_FLAVOR)
            }

            /**
             * The returned function maps a timestamp to the formatter's teaser date string.
             */
            override fun getAdUnitForItem(): (Long) -> String = { timeStamp: Long ->
                timeFormatter.getTeaserDate(
                    timeStamp
                )
            }

            /**
             * Only MPU and ad items match; out-of-range positions give false.
             */
            override fun getAdPositionPredicate(): (Int) -> Boolean = { position ->
                var adSlot = false
                if (position >= 0 && position < getTeaserCount()) {
                    val item: TeaserItem = teaserListAdapter.getItem(position)
                    adSlot = item is TeaserItem.MpuItem || item is TeaserItem.AdItem
                }
                adSlot
            }

            override fun getTeaserCount(): Int = teaserListAdapter.itemCount

            override fun getFullSpanSize(): Int = spanCountProvider

            override fun getLargeSpanSize(): Int = largeSpanSizeProvider

            override fun getSmallSpanSize(): Int = smallSpanSizeProvider
        }
    }

    /**
     * The activity counts as unavailable when it is detached (null) or already finishing.
     */
    private fun isActivityUnavailable(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing
    }

    /**
     * Throws IllegalArgumentException for any non-article row, such as an ad.
     */
    private fun getArticleAt(position: Int): ArticleUi {
        val item: TeaserItem = teaserListAdapter.getItem(position)
        require(item is TeaserItem.ArticleItem) { "Position $position is not an article" }
        return item.article
    }

    private fun isValidPosition(clickEvent: FeedItemView): Boolean {
        return clickEvent.position >= 0
                && !isActivityUnavailable(getActivity())
    }

    /**
     * Returns null unless the host is MainMirrorActivity and its pool holder is present.
     */
    private fun getRecycledViewPool(activity: Activity): RecycledViewPool? {
        if (activity !is MainMirrorActivity) return null
        val scope = activity.recycledViewPool
        return if (scope != null) scope.recycledViewPool else null
    }

    private fun decorateAdapter(adapter: Adapter<*>): Adapter<*> {
        val wrappedAdapter = AdapterWrapper(adapter)
        return TeaserDecoration(wrappedAdapter).apply {
            // The offset is half the curved large-image height; for example, a 240 px dimension
            // gives 120.
            setOffset(
                resources.getDimensionPixelSize(
                    R.dimen.teaser_large_image_with_curve_height
                ) / 2
            )
            setLevel(3)
            // The animation duration uses the platform's long animation time and a decelerate
            // curve with factor 1.2.
            setDuration(resources.getInteger(android.R.integer.config_longAnimTime))
            setInterpolator(DecelerateInterpolator(1.2f))
        }
    }

    private fun createLayoutManager(activity: Activity): GridLayoutManager {
        return GridLayoutManager(activity, spanCountProvider).apply {
            spanSizeLookup = object : SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Falls back to a single span when the activity is gone or the position is not
                    // valid in the adapter, so the lookup never reads a missing item.
                    if (isActivityUnavailable(getActivity())
                        || !teaserListAdapter.isValidPosition(position)
                    ) return 1
                    return teaserListAdapter.getSpanSize(
                        teaserListAdapter.getItem(position),
                        position
                    )
                }
            }
        }
    }

    companion object Companion {
        private const val KEY_TOPIC_KEY = "TOPIC_KEY"
        private const val KEY_RECYCLER_VIEW_STATE = "key_recycler_view_state"
        private const val KEY_SCROLL_POSITION = "key_scroll_position"
        private const val REQUEST_DETAILS = 10
        private const val TEXT_ONLY_TEASERS_FLAVOR = "android_enable_text_teasers"
        private const val ENABLE_COMMENTS_FLAVOR = "enable_teaser_comments"

        @JvmStatic
        fun newInstance(topicKey: String?): TopicFragment {
            val fragment = TopicFragment()
            val bundle = Bundle()
            bundle.putString(KEY_TOPIC_KEY, topicKey)
            fragment.arguments = bundle
            return fragment
        }
    }

}
