/*
 * Shows the Discover list in a RecyclerView and wires two Rx streams through a DiscoverPresenter
 * built lazily from discoverConfig. One stream loads content once at start and again whenever a
 * topic update other than DISCOVER arrives, handing each list to the adapter. The other turns
 * adapter clicks into presenter results and acts on them with a snackbar, navigation or the sso
 * login prompt. discoverConfig must be set before the view is created, and the subscriptions are
 * cleared in onDestroyView.
 */
package app.discover

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.RxUtil
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import logging.Logger
import app.discover.model.ContentItem
import app.discover.model.DiscoverClickEvent
import model.DiscoverClickResult
import model.DiscoverTopic
import app.rx.disposable.DisposableBag
import sharedui.SnackbarUtils.SnackBarContainer
import utils.isActivityInvalid

/**
 * Main View loading the Discover Tab
 *
 */
class DiscoverFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.discover_fragment_layout, container, false)

    /**
     * Read only after onCreateView has inflated the layout; the cast fails if view is null.
     */
    private val recyclerView: RecyclerView by lazy {
        view?.findViewById<RecyclerView>(R.id.discover_recycler_view) as RecyclerView
    }
    private val adapter: DiscoverAdapter by lazy { DiscoverAdapter() }
    /**
     * Holds every subscription made while the view exists, including the one-shot loads from
     * loadContent.
     */
    private val disposables = DisposableBag()
    /**
     * Position to scroll to after each content update; it stays 0 unless restored from saved state
     * in setupRecyclerView.
     */
    private var scrollPosition = 0

    /**
     * Built on first use, so requireActivity() and discoverConfig must both be available at that
     * point.
     */
    private val presenter: DiscoverPresenter by lazy {
        DiscoverPresenter.create(requireActivity(), discoverConfig)
    }

    /**
     * Must be assigned before onViewCreated, since subscribeToEvents reads its observable and
     * scheduler provider straight away.
     */
    lateinit var discoverConfig: DiscoverConfig

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(savedInstanceState)
        subscribeToEvents()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the first visible row, or RecyclerView.NO_POSITION (-1) when nothing is laid out,
        // so it can be restored on recreation.
        outState.putInt(SCROLL_POSITION_KEY, getFirstVisibleItemPosition())
    }

    override fun onDestroyView() {
        // Stops both event streams and any pending loadContent before the adapter is released.
        disposables.clear()
        adapter.dispose()
        super.onDestroyView()
    }

    private fun setupRecyclerView(savedInstanceState: Bundle?) {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(lifecycleActivity)
            adapter = this@DiscoverFragment.adapter
        }
        savedInstanceState?.let { bundle ->
            scrollPosition = bundle.getInt(SCROLL_POSITION_KEY)
        }
    }

    private fun subscribeToEvents() {
        // flatMapSingle keeps every fetch running, so overlapping triggers each deliver a list; an
        // error is logged and ends this stream, as Rx stops a stream on error.
        disposables.add(
            mergeEvents()
                .flatMapSingle { fetchDiscoverContent(it) }
                .compose(applyTransformers())
                .subscribe(
                    { content -> showContent(content) },
                    { exception -> Logger.logError(exception) }
                )
        )

        // switchMapSingle drops the pending result of an earlier click once a new click arrives,
        // so only the latest click's result reaches handleResult.
        disposables.add(
            adapter.getClickEvents()
                .switchMapSingle { clickEvent -> handleClickEvent(clickEvent) }
                .compose(applyTransformers())
                .subscribe(
                    { clickResult -> handleResult(clickResult) },
                    { exception -> Logger.logError(exception) }
                )
        )
    }

    private fun handleClickEvent(clickEvent: DiscoverClickEvent): Single<DiscoverClickResult> = presenter.handleClick(clickEvent)

    /**
     * The trigger value is ignored; every event simply reloads the full content.
     */
    private fun fetchDiscoverContent(v: Any): Single<List<ContentItem>> = getContent()

    /**
     * The single NOTIFICATION emission gives the initial load, and topic updates add later
     * reloads.
     */
    private fun mergeEvents(): Observable<Any> =
        Observable.merge(getNotificationObservable(), observeTopicUpdates())

    private fun getNotificationObservable() = Observable.just(RxUtil.NOTIFICATION)

    private fun handleResult(result: DiscoverClickResult) {
        when (result) {
            is DiscoverClickResult.TopicToggled -> showTopicSnackbar(result.item)
            is DiscoverClickResult.TopicOpened -> openTopic(result.item)
            is DiscoverClickResult.JalroDexOpened -> openJalroDex()
            is DiscoverClickResult.FollowedTagsOpened -> openFollowedTags()
            is DiscoverClickResult.RegistrationRequired -> showLoginPrompt()
        }
    }

    private fun openJalroDex() {
        // Results arrive asynchronously, so navigation is skipped when isActivityInvalid reports
        // the host activity unusable.
        if (lifecycleActivity.isActivityInvalid()) return
        presenter.navigateToJalroDex()
    }

    private fun openFollowedTags() {
        if (lifecycleActivity.isActivityInvalid()) return
        presenter.navigateToFollowedTags()
    }

    private fun showLoginPrompt() {
        // Re-render the currently presented content
        loadContent()
        discoverConfig.sso.attach(parentFragmentManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the fragment tagged with the sso title in the activity's fragment
        // manager, if one is found, so the sso flow receives them.
        lifecycleActivity
            ?.supportFragmentManager
            ?.findFragmentByTag(discoverConfig.sso.title)
            ?.onActivityResult(requestCode, resultCode, data)
    }

    private fun openTopic(item: ContentItem.TopicItem) {
        if (lifecycleActivity.isActivityInvalid()) return
        presenter.navigateToTopic(item)
    }

    private fun loadContent() {
        disposables.add(
            getContent()
                .compose(applySingleTransformers())
                .subscribe(
                    this::showContent,
                    Logger::logError
                )
        )
    }

    fun showContent(content: List<ContentItem>) {
        with(adapter) { setTopics(content) }
        // Runs on every update, so each reload scrolls back to the restored position, or to the
        // top when none was saved.
        recyclerView.layoutManager?.scrollToPosition(scrollPosition)
    }

    private fun getContent() = presenter.getContent(discoverConfig.isTablet)

    private fun observeTopicUpdates(): Observable<DiscoverTopic> =
        discoverConfig.topicsUpdatedObservable.filter(::isNotDiscoverTopic)

    /**
     * Updates for DISCOVER itself are filtered out and cause no reload.
     */
    private fun isNotDiscoverTopic(topic: DiscoverTopic): Boolean = topic != DiscoverTopic.DISCOVER

    fun showTopicSnackbar(item: ContentItem.TopicItem) {
        // The cast requires the host activity to implement SnackBarContainer.
        if (lifecycleActivity.isActivityInvalid()) return
        (lifecycleActivity as SnackBarContainer).showInfoSnackbar(getTopicSnackbarMessage(item))
    }

    private fun getTopicSnackbarMessage(item: ContentItem.TopicItem): String =
        if (item.isAdded()) {
            getString(R.string.snackbar_topic_added)
        } else {
            getString(R.string.snackbar_topic_removed)
        }

    /**
     * Threading for both streams comes from the configured schedulerProvider.
     */
    private fun <T> applyTransformers(): ObservableTransformer<T, T> =
        discoverConfig.schedulerProvider.observableTransformer<T>()

    private fun <T> applySingleTransformers(): SingleTransformer<T, T> =
        discoverConfig.schedulerProvider.singleTransformer<T>()

    private fun getFirstVisibleItemPosition(): Int =
        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    companion object {
        private const val SCROLL_POSITION_KEY = "key_scroll_position"

        @JvmStatic
        fun newInstance(): Fragment = DiscoverFragment()
    }
}
