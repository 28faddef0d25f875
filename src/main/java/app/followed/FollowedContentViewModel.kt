/*
 * Connects the followed-content screen to a GenericMviViewModel. Fragment intents are mapped to
 * actions, the actor's actionTransformer turns actions into results, and a reducer folds each
 * result into the previous FollowedViewState, starting from FollowedViewState.initial(). The
 * fragment reads state and passes its merged intent stream to bindIntents. Only one binding is
 * kept, and it is disposed when a new one replaces it and in onCleared.
 */
package app.followed

import androidx.lifecycle.ViewModel
import discover.DiscoverTab
import app.mvi.ActionToIntentMapper
import app.mvi.ViewStateReducer
import io.reactivex.disposables.Disposable
import com.jaltevio.discover.followed_content.mvi.FollowedAction
import com.jaltevio.discover.followed_content.mvi.FollowedIntent
import com.jaltevio.discover.followed_content.mvi.FollowedResult
import com.jaltevio.discover.followed_content.mvi.FollowedViewState
import com.jaltevio.mvi.GenericMviViewModel
import io.reactivex.Observable

open class FollowedContentViewModel(
    actionProcessor: FollowedContentActor
) : ViewModel() {

    /**
     * Initial and ItemUpdated both become LoadItems, so a topic change reloads the list the same
     * way as the first load.
     */
    private val intentMapper = ActionToIntentMapper<FollowedIntent, FollowedAction> {
        when (it) {
            is FollowedIntent.Initial -> FollowedAction.LoadItems
            is FollowedIntent.OpenItem -> FollowedAction.OpenItem(it.item)
            is FollowedIntent.ToggleItem -> FollowedAction.ToggleItem(it.items, it.item)
            is FollowedIntent.LongClick -> FollowedAction.LongClick(it.items, it.item)
            is FollowedIntent.ToggleEditMode -> FollowedAction.ToggleEditMode(it.items)
            is FollowedIntent.DeleteItems -> FollowedAction.DeleteItems(it.items)
            is FollowedIntent.UndoDeletedItems -> FollowedAction.UndoDeletedItems(it.deletedItems)
            is FollowedIntent.ItemUpdated -> FollowedAction.LoadItems
            is FollowedIntent.ItemOpened -> FollowedAction.ItemOpened
        }
    }

    /**
     * Each branch returns a copy of the previous state, and any field a branch leaves out keeps
     * its old value; for example, LoadContent keeps deletedItems, so a pending undo list survives
     * a reload.
     */
    private val reducer =
        ViewStateReducer<FollowedViewState, FollowedResult, FollowedViewState> { previousState, result ->
            fun updateItems(
                previousState: FollowedViewState,
                items: List<DiscoverTab>
            ): FollowedViewState {
                // Edit mode can only be switched off here, never on: editMode true with zero items
                // gives false, true with items stays true, and false stays false.
                return previousState.copy(
                    editMode = if (previousState.editMode) items.isNotEmpty() else previousState.editMode,
                    items = items,
                    topicId = DiscoverTab.none()
                )
            }

            fun reduceLoadContent(previousState: FollowedViewState, result: FollowedResult.LoadContent): FollowedViewState {
                return when (result) {
                    is FollowedResult.LoadContent.Success -> {
                        updateItems(previousState, result.items)
                    }
                    is FollowedResult.LoadContent.Error -> {
                        // A load error is shown as an empty list rather than as a separate error
                        // state.
                        updateItems(previousState, emptyList())
                    }
                }
            }

            // Toggling an item forces edit mode on and replaces items with the result's
            // selectedItems, just as a long click does.
            fun reduceToggleItem(previousState: FollowedViewState, result: FollowedResult.ToggleItem): FollowedViewState {
                return previousState.copy(
                    editMode = true,
                    items = result.selectedItems,
                    topicId = DiscoverTab.none()
                )
            }

            fun reduceUndoDeletedItems(previousState: FollowedViewState, result: FollowedResult.UndoDeletedItems): FollowedViewState {
                return previousState.copy(
                    items = result.restoredItems,
                    deletedItems = emptyList()
                )
            }

            fun reduceLongClick(previousState: FollowedViewState, result: FollowedResult.LongClick): FollowedViewState {
                return previousState.copy(
                    editMode = true,
                    items = result.selectedItems,
                    topicId = DiscoverTab.none()
                )
            }

            // Flips edit mode whatever the result holds and drops pending deleted items, so no
            // undo snackbar is rendered for this state.
            fun reduceToggleEditMode(previousState: FollowedViewState, result: FollowedResult.ToggleEditMode): FollowedViewState {
                return previousState.copy(
                    editMode = !previousState.editMode,
                    items = result.selectedItems,
                    deletedItems = emptyList(),
                    topicId = DiscoverTab.none()
                )
            }

            // Edit mode stays on only while items remain; deleting all three of three items leaves
            // zero, so editMode becomes false, and deletedItems keeps the removed ones for the
            // undo snackbar.
            fun reduceDeleteItems(previousState: FollowedViewState, result: FollowedResult.DeleteItems): FollowedViewState {
                return previousState.copy(
                    editMode = result.selectedItems.isNotEmpty(),
                    items = result.selectedItems,
                    deletedItems = result.deletedItems,
                    topicId = DiscoverTab.none()
                )
            }

            // Only sets topicId; the fragment then navigates instead of redrawing the list.
            fun reduceOpenItem(previousState: FollowedViewState, result: FollowedResult.OpenItem): FollowedViewState {
                return previousState.copy(topicId = result.topicId)
            }

            // Sets topicId to null, so later renders draw the list again.
            fun reduceItemOpened(previousState: FollowedViewState): FollowedViewState {
                return previousState.copy(topicId = null)
            }

            when (result) {
                is FollowedResult.LoadContent -> reduceLoadContent(previousState, result)
                is FollowedResult.ToggleItem -> reduceToggleItem(previousState, result)
                is FollowedResult.LongClick -> reduceLongClick(previousState, result)
                is FollowedResult.ToggleEditMode -> reduceToggleEditMode(previousState, result)
                is FollowedResult.DeleteItems -> reduceDeleteItems(previousState, result)
                is FollowedResult.OpenItem -> reduceOpenItem(previousState, result)
                is FollowedResult.UndoDeletedItems -> reduceUndoDeletedItems(previousState, result)
                is FollowedResult.ItemOpened -> reduceItemOpened(previousState)
            }
        }

    private val mviViewModel = GenericMviViewModel<FollowedIntent, FollowedAction, FollowedResult, FollowedViewState>(
        FollowedIntent.Initial::class.java,
        intentMapper,
        actionProcessor.actionTransformer,
        { FollowedViewState.initial() },
        reducer
    )

    private var disposable: Disposable? = null
    val state: Observable<FollowedViewState>
        get() = mviViewModel.viewState
    /**
     * Disposes any earlier binding first, so after a second call only the new stream stays bound.
     */
    fun bindIntents(intents: Observable<FollowedIntent>) {
        disposable?.dispose()
        disposable = mviViewModel.bind(intents)
    }

    /**
     * Disposes the current binding when this ViewModel is cleared.
     */
    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }
}
