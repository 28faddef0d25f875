/*
 * Turns a stream of followed-content actions into results for an MVI loop. actionTransformer
 * shares the incoming actions, sends each action type to its own transformer and merges the
 * outputs, so results from different actions can interleave. Delete and undo call the injected
 * remove or select function, log analytics for each item and then reload the followed list. Load
 * fetches the list, while toggle and edit-mode rework the list carried by the action. Every branch
 * except open-item and long-click applies schedulerTransformer.
 */
package app.followed

import app.discover.DiscoverAnalytics
import com.jaltevio.discover.followed_content.mvi.FollowedAction
import com.jaltevio.discover.followed_content.mvi.FollowedResult
import common.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import discover.DiscoverTab

class FollowedContentActor(
    private val loadFollowedContent: () -> Maybe<List<DiscoverTab>>,
    private val removeFollowedItems: (List<DiscoverTab>) -> Unit,
    private val setFollowedItemsSelected: (List<DiscoverTab>) -> Unit,
    private val analytics: DiscoverAnalytics,
    private val schedulerProvider: SchedulerProvider
) {
    /**
     * publish subscribes upstream once and gives every ofType branch the same emissions. The
     * lambda reads the private transformer fields declared below only when it is applied, so
     * applying it before construction finishes would find them unset.
     */
    val actionTransformer: ObservableTransformer<FollowedAction, FollowedResult> =
        ObservableTransformer { actions ->
            actions.publish { action ->
                Observable.mergeArray(
                    action.ofType(FollowedAction.OpenItem::class.java).compose(openItemTransformer),
                    action.ofType(FollowedAction.LoadItems::class.java).compose(loadItemsTransformer),
                    action.ofType(FollowedAction.ToggleItem::class.java).compose(toggleItemTransformer),
                    action.ofType(FollowedAction.LongClick::class.java).compose(longClickTransformer),
                    action.ofType(FollowedAction.ToggleEditMode::class.java).compose(toggleEditModeTransformer),
                    action.ofType(FollowedAction.DeleteItems::class.java).compose(deleteItemsTransformer),
                    action.ofType(FollowedAction.UndoDeletedItems::class.java).compose(undoDeletedItemsTransformer)
                )
            }
        }

    /**
     * flatMap runs deletions concurrently and emits each result as it completes.
     */
    private val deleteItemsTransformer: ObservableTransformer<FollowedAction.DeleteItems, FollowedResult.DeleteItems> =
        ObservableTransformer { action ->
            action.flatMap { deleteItems(it) }
        }

    private fun deleteItems(
        action: FollowedAction.DeleteItems
    ): Observable<FollowedResult.DeleteItems> {
        // A failure in removing, tracking or reloading is dropped, and the action then yields no
        // result; an empty reload also yields none.
        return removeDeletedItems(action.items)
            .toObservable()
            .onErrorResumeNext(Observable.empty<FollowedResult.DeleteItems>())
            .compose(schedulerTransformer())
    }

    private val loadItemsTransformer: ObservableTransformer<FollowedAction.LoadItems, FollowedResult.LoadContent> =
        ObservableTransformer { action ->
            action.flatMap { loadItems(it) }
        }

    private fun loadItems(
        action: FollowedAction.LoadItems
    ): Observable<FollowedResult.LoadContent> {
        // An empty Maybe emits nothing, and an error becomes LoadContent.Error. onErrorReturn sits
        // after map, so failures inside map are converted too.
        return loadFollowedContent()
            .toObservable()
            .map(::toLoadSuccess)
            .cast(FollowedResult.LoadContent::class.java)
            .onErrorReturn(::toLoadError)
            .compose(schedulerTransformer())
    }

    private fun toLoadSuccess(items: List<DiscoverTab>): FollowedResult.LoadContent {
        val itemsWithPlaceholder = addPlaceholder(items)
        return FollowedResult.LoadContent.Success(itemsWithPlaceholder)
    }

    /**
     * The throwable is ignored; every failure maps to the single Error result.
     */
    private fun toLoadError(error: Throwable): FollowedResult.LoadContent {
        return FollowedResult.LoadContent.Error
    }

    private val longClickTransformer: ObservableTransformer<FollowedAction.LongClick, FollowedResult.LongClick> =
        ObservableTransformer { action ->
            action.flatMap { longClick(it) }
        }

    private fun longClick(
        action: FollowedAction.LongClick
    ): Observable<FollowedResult.LongClick> {
        // No schedulerTransformer is applied, so the toggle runs on whichever thread emits the
        // action.
        return Observable.fromCallable { applyLongClickSelection(action) }
            .map(::toLongClickResult)
    }

    private fun applyLongClickSelection(action: FollowedAction.LongClick): List<DiscoverTab> {
        return updateSelection(action.items, action.item)
    }

    private fun toLongClickResult(items: List<DiscoverTab>): FollowedResult.LongClick {
        return FollowedResult.LongClick(items)
    }

    private fun addPlaceholder(items: List<DiscoverTab>): List<DiscoverTab> {
        // An empty list stays empty with no placeholder; [A, B] becomes [A, B, placeholder].
        return if (items.isEmpty()) {
            items
        } else {
            items.toMutableList().apply {
                add(DiscoverTab.placeholder())
            }
        }
    }

    private fun removeDeletedItems(items: List<DiscoverTab>): Maybe<FollowedResult.DeleteItems> {
        // Only items flagged isSelected are removed, and this list is kept in the result so the
        // deletion can be undone.
        val deletedItems = mutableListOf<DiscoverTab>()

        items.forEach {
            if (it.isSelected) {
                deletedItems.add(it)
            }
        }

        // Order matters: remove first, then log a close for each removed item, then reload so the
        // result reflects the removal.
        return Completable
            .fromCallable { removeFollowedItems(deletedItems) }
            .andThen(trackUnselected(deletedItems))
            .andThen(loadFollowedContent())
            .map { items -> toDeleteResult(deletedItems, items) }
    }

    /**
     * Carries the reloaded list together with the removed items.
     */
    private fun toDeleteResult(deletedItems: MutableList<DiscoverTab>, items: List<DiscoverTab>) =
        FollowedResult.DeleteItems(items, deletedItems)

    /**
     * Items are matched by id and take the inverse of the passed item's flag, not of their own.
     * Example: list item 5 unselected and passed item 5 selected gives an unselected result. Other
     * items are kept as they are, and a new list is returned.
     */
    private fun updateSelection(items: List<DiscoverTab>, selected: DiscoverTab): List<DiscoverTab> {
        return items.mapTo(mutableListOf()) {
            if (it.id == selected.id) {
                it.copy(isSelected = !selected.isSelected)
            } else {
                it
            }
        }
    }

    private fun clearSelection(items: List<DiscoverTab>): FollowedResult.ToggleEditMode {
        // Every item is deselected, whichever way edit mode is being switched.
        val newItems = items.mapTo(mutableListOf()) {
            it.copy(isSelected = false)
        }
        return FollowedResult.ToggleEditMode(newItems)
    }

    private fun computeToggledItems(list: List<DiscoverTab>, selected: DiscoverTab): List<DiscoverTab> {
        return updateSelection(list, selected)
    }

    /**
     * Used by undo: it re-marks the items as selected through the injected function, logs each
     * one, then reloads the list.
     */
    private fun setItemsSelected(items: List<DiscoverTab>): Maybe<List<DiscoverTab>> {
        return Completable
            .fromCallable { setFollowedItemsSelected(items) }
            .andThen(trackSelected(items))
            .andThen(loadFollowedContent())
    }

    private val openItemTransformer: ObservableTransformer<FollowedAction.OpenItem, FollowedResult> =
        ObservableTransformer { action ->
            action.flatMap { openItem(it) }
        }

    private fun openItem(
        action: FollowedAction.OpenItem
    ): Observable<FollowedResult> {
        // trackOpenItem runs first, and its Unit result only triggers the two results. Errors here
        // are not caught, so they reach the merged stream.
        return Observable.fromCallable { trackOpenItem(action) }
            .flatMap { toOpenItemResults(action, it) }
    }

    private fun trackOpenItem(action: FollowedAction.OpenItem) {
        analytics.trackTabOpened(action.item)
    }

    private fun toOpenItemResults(action: FollowedAction.OpenItem, it: Unit): Observable<FollowedResult> {
        val openItemResult = Observable.just(FollowedResult.OpenItem(action.item))
        val itemOpenedResult = Observable.just(FollowedResult.ItemOpened)
        // concat keeps OpenItem ahead of ItemOpened.
        return Observable.concat(openItemResult, itemOpenedResult)
    }

    private val toggleEditModeTransformer: ObservableTransformer<FollowedAction.ToggleEditMode,
            FollowedResult.ToggleEditMode> =
        ObservableTransformer { action ->
            action.flatMap { toggleEditMode(it) }
        }

    private fun toggleEditMode(
        action: FollowedAction.ToggleEditMode
    ): Observable<FollowedResult.ToggleEditMode> {
        // The result is built only from action.items with every selection cleared.
        return Observable.fromCallable { computeEditMode(action) }
            .compose(schedulerTransformer())
    }

    private fun computeEditMode(action: FollowedAction.ToggleEditMode) =
        clearSelection(action.items)

    private val toggleItemTransformer: ObservableTransformer<FollowedAction.ToggleItem, FollowedResult.ToggleItem> =
        ObservableTransformer { action ->
            action.flatMap { toggleItem(it) }
        }

    private fun toggleItem(
        action: FollowedAction.ToggleItem
    ): Observable<FollowedResult.ToggleItem> {
        // Same toggle as long-click, but passed through schedulerTransformer.
        return Observable.fromCallable { computeToggleItems(action) }
            .map(::toToggleItemResult)
            .compose(schedulerTransformer())
    }

    private fun computeToggleItems(action: FollowedAction.ToggleItem) =
        computeToggledItems(action.items, action.item)

    private fun toToggleItemResult(it: List<DiscoverTab>) =
        FollowedResult.ToggleItem(it)

    /**
     * Logs one close per item, in list order, when subscribed.
     */
    private fun trackUnselected(items: List<DiscoverTab>) = Completable.fromCallable {
        for (it in items) {
            analytics.trackTabClosed(it)
        }
    }

    private fun trackSelected(items: List<DiscoverTab>) = Completable.fromCallable {
        for (it in items) {
            analytics.trackTabSelected(it)
        }
    }

    private val undoDeletedItemsTransformer: ObservableTransformer<FollowedAction.UndoDeletedItems, FollowedResult.UndoDeletedItems> =
        ObservableTransformer { action ->
            action.flatMap { undoDeleted(it) }
        }

    private fun undoDeleted(action: FollowedAction.UndoDeletedItems): Observable<FollowedResult.UndoDeletedItems> {
        // Failures are dropped and emit nothing; on success, the reloaded list is emitted.
        return setItemsSelected(action.deletedItems)
            .toObservable()
            .map(::toUndoDeletedResult)
            .onErrorResumeNext(Observable.empty<FollowedResult.UndoDeletedItems>())
            .compose(schedulerTransformer())
    }

    private fun toUndoDeletedResult(list: List<DiscoverTab>) =
        FollowedResult.UndoDeletedItems(list)

    /**
     * All threading comes from schedulerProvider.observableTransformer().
     */
    fun <T> schedulerTransformer(): ObservableTransformer<T, T> =
        schedulerProvider.observableTransformer()
}
