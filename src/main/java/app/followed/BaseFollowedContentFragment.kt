/*
 * Shows a list of followed topics, turns user input into MVI intents for a view model supplied by
 * the subclass, and draws each view state that comes back. In onViewCreated it tints the delete
 * button, builds the list, creates the view model, subscribes to its state and binds one merged
 * intent stream. That stream holds an initial intent, adapter clicks from the shared ClickSubject,
 * delete-button clicks and topic-update events. The state subscription lives in a
 * CompositeDisposable that is cleared in onDestroyView, together with the adapter. Views are
 * looked up through requireView on each use, so those members work only while a view exists.
 */
package app.followed

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discover.DiscoverConfig
import app.discover.DiscoverNavigation
import app.discover.R
import discover.DiscoverTab
import model.DiscoverTopic
import app.followed.adapter.FollowedContentAdapter
import logging.Logger
import io.reactivex.disposables.CompositeDisposable
import app.teaser.clicks.ClickSubject
import utils.ActivityStateUtils
import com.airbnb.lottie.LottieAnimationView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding3.view.clicks
import com.jaltevio.discover.followed_content.mvi.FollowedIntent
import com.jaltevio.discover.followed_content.mvi.FollowedViewState
import common.bindToDisposables
import io.reactivex.Observable

abstract class BaseFollowedContentFragment : Fragment() {

    /**
     * Called from bindViewModel on every onViewCreated.
     */
    abstract fun createViewModel(): FollowedContentViewModel

    /**
     * It is cleared rather than disposed in onDestroyView, so the same container can take new
     * subscriptions when the view is created again.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Must be set before onViewCreated, because setupRecyclerView, topicsListUpdated and the lazy
     * presenter read it.
     */
    lateinit var config: DiscoverConfig
    /**
     * Resolved on each use through requireView(), so it must not be touched before onCreateView
     * has returned a view.
     */
    private val deleteButton get() = requireView().findViewById<FloatingActionButton>(R.id.followed_content_delete_button)
    /**
     * Built on first use from the activity attached at that moment, then kept for the fragment's
     * lifetime, even when the view is recreated.
     */
    private val presenter: DiscoverNavigation by lazy { config.navigationProvider.invoke(requireActivity()) }
    /**
     * Assigned in setupRecyclerView; render, the click mapping and onDestroyView all need it
     * assigned first.
     */
    private lateinit var contentAdapter: FollowedContentAdapter
    private val recyclerView get() = requireView().findViewById<RecyclerView>(R.id.followed_content_recyclerView)
    /**
     * This is handed to the adapter, and enableEditMode and the undo snackbar push events onto it
     * directly; getClickEvents turns every event into an intent.
     */
    val clicks = ClickSubject.create<FollowedContentClickEvent>()
    /**
     * Mirrors the edit flag of the last rendered state; only render changes it.
     */
    var editMode = false
        private set
    private val lottieAnimationView get() = requireView().findViewById<LottieAnimationView>(R.id.followed_empty_animation)
    private val emptyTitle get() = requireView().findViewById<TextView>(R.id.followed_empty_title)
    /**
     * Optional; when it is unset, render skips the editable and select-all callbacks.
     */
    private var listener: FollowedCallbacks? = null

    private fun setupRecyclerView() {
        contentAdapter = FollowedContentAdapter(config.isTablet, clicks)

        // On tablets items are laid out in rows starting from the leading edge; on phones they
        // stack in a single column.
        val layoutManager = if (config.isTablet) {
            FlexboxLayoutManager(getActivity()).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
        } else {
            LinearLayoutManager(getActivity())
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = contentAdapter
    }

    /**
     * Needs a view, so it runs from onViewCreated.
     */
    private fun applyFabTint() {
        ImageViewCompat.setImageTintList(
            deleteButton,
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorOnPrimary))
        )
    }

    private fun setDeleteButtonVisibility(show: Boolean) {
        if (show) deleteButton.visibility = View.VISIBLE else deleteButton.visibility = View.GONE
    }

    /**
     * Every topic update except DISCOVER becomes an ItemUpdated intent, which the view model maps
     * to LoadItems, so the list reloads.
     */
    private fun topicsListUpdated(): Observable<FollowedIntent.ItemUpdated> =
        config.topicsUpdatedObservable
            .bindToDisposables(disposables)
            .filter(::isNotDiscoverItem)
            .map(::toItemUpdated)

    private fun isNotDiscoverItem(it: DiscoverTopic) = it != DiscoverTopic.DISCOVER

    /**
     * The topic is dropped because ItemUpdated carries no data.
     */
    private fun toItemUpdated(it: DiscoverTopic) = FollowedIntent.ItemUpdated

    private fun updateContent(items: List<DiscoverTab>, editMode: Boolean) {
        contentAdapter.setItems(items, editMode)
    }

    /**
     * Each call binds a new intent stream; FollowedContentViewModel.bindIntents disposes any
     * earlier binding on the same instance.
     */
    private fun bindViewModel() {
        val viewModel = createViewModel()
        disposables.add(viewModel.state.subscribe { render(it) })
        viewModel.bindIntents(getIntents())
    }

    /**
     * Each event is paired with the adapter's itemsList at the moment it is mapped, so the view
     * model works on the list as it is displayed; UndoClick and DeleteItems carry their own lists
     * instead.
     */
    private fun getClickEvents(): Observable<FollowedIntent> = clicks.map { it.toFollowedIntent() }

    private fun FollowedContentClickEvent.toFollowedIntent(): FollowedIntent = when (this) {
        is FollowedContentClickEvent.OpenFollowedContent -> FollowedIntent.OpenItem(contentAdapter.itemsList, item)
        is FollowedContentClickEvent.LongClick -> FollowedIntent.LongClick(contentAdapter.itemsList, item)
        is FollowedContentClickEvent.ToggleItem -> FollowedIntent.ToggleItem(contentAdapter.itemsList, item)
        is FollowedContentClickEvent.EnableEditMode -> FollowedIntent.ToggleEditMode(contentAdapter.itemsList)
        is FollowedContentClickEvent.UndoClick -> FollowedIntent.UndoDeletedItems(deletedItems)
        is FollowedContentClickEvent.DeleteItems -> FollowedIntent.DeleteItems(items)
    }

    /**
     * Sends the adapter's whole current list with the delete intent.
     */
    private fun getDeleteButtonClicks(): Observable<FollowedIntent.DeleteItems> =
        deleteButton.clicks().map { FollowedIntent.DeleteItems(contentAdapter.itemsList) }

    /**
     * The undo action feeds the removed items back through clicks as an UndoClick, which becomes
     * an UndoDeletedItems intent.
     */
    private fun showUndoSnackbar(items: List<DiscoverTab>) {
        Snackbar.make(requireView(), resources.getString(R.string.discover_followed_items_removed), Snackbar.LENGTH_LONG)
            .setAction(resources.getString(R.string.discover_followed_items_undo)) {
                clicks.onNext(FollowedContentClickEvent.UndoClick(items))
            }.show()
    }

    private fun render(state: FollowedViewState) {
        // A snackbar appears for every rendered state whose deletedItems is not empty; the reducer
        // empties that list on undo and on an edit-mode toggle, and a later delete replaces it.
        if (state.deletedItems.isNotEmpty()) {
            showUndoSnackbar(state.deletedItems)
        }
        editMode = state.editMode
        // When topicId is set, only navigation happens: openItem returns Unit, which is not null,
        // so the run block with the list and empty-state updates is skipped for that state.
        state.topicId?.let { openItem(it) } ?: run {
            listener?.apply {
                setEditable(state.editMode)
                setSelectAll(state.items.isEmpty())
            }

            // Show if in edit mode
            setDeleteButtonVisibility(editMode)

            updateContent(items = state.items, editMode = state.editMode)
            // An empty list shows the subclass's title and animation where the list would be.
            if (state.items.isEmpty()) {
                emptyTitle.visibility = View.VISIBLE
                emptyTitle.text = resources.getString(getEmptyTitleRes())
                lottieAnimationView.visibility = View.VISIBLE
                applyEmptyAnimation(lottieAnimationView)
            } else {
                emptyTitle.visibility = View.GONE
                lottieAnimationView.visibility = View.GONE
            }
        }
    }

    /**
     * Initial is emitted first, so the view model loads items as soon as it is bound; the other
     * sources emit as the user acts or as topics change.
     */
    private fun getIntents(): Observable<FollowedIntent> =
        Observable.merge(
            Observable.just(FollowedIntent.Initial),
            getClickEvents(),
            getDeleteButtonClicks(),
            topicsListUpdated()
        )

    private fun openItem(item: DiscoverTab) {
        // Skips navigation once the activity is destroyed.
        if (ActivityStateUtils.isDestroyed(getActivity())) return
        presenter.openTopic(item.id, item.title)
    }

    abstract fun getScreenName(): String
    abstract fun getEmptyTitleRes(): Int
    abstract fun applyEmptyAnimation(animation: LottieAnimationView)
    /**
     * Goes through clicks and becomes a ToggleEditMode intent, which flips the flag, so two calls
     * in a row turn edit mode back off.
     */
    fun enableEditMode() {
        clicks.onNext(FollowedContentClickEvent.EnableEditMode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_followed_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.log("#onViewCreated")
        applyFabTint()
        // setupRecyclerView must run before bindViewModel, because render and the click mapping
        // use the lateinit contentAdapter.
        setupRecyclerView()
        bindViewModel()
    }

    override fun onDestroyView() {
        Logger.log("#onDestroyView")
        // Stops the state subscription before the view goes away, so render no longer reaches
        // views through requireView.
        disposables.clear()
        contentAdapter.clear()
        super.onDestroyView()
    }

    /**
     * Not reset in onDestroyView; the last callback set stays in use.
     */
    fun setListener(callback: FollowedCallbacks) {
        listener = callback
    }
}
