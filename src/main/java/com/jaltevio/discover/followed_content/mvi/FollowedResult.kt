package com.jaltevio.discover.followed_content.mvi

import app.loading.MviResult
import discover.DiscoverTab

/**
 * What FollowedContentActor emits for each FollowedAction; the list results carry the list to show.
 */
sealed class FollowedResult : MviResult {

    sealed class LoadContent : FollowedResult() {
        data class Success(val items: List<DiscoverTab>) : LoadContent()
        object Error : LoadContent()
    }

    /**
     * The item to navigate to; ItemOpened follows once it has been opened.
     */
    data class OpenItem(val topicId: DiscoverTab) : FollowedResult()
    object ItemOpened : FollowedResult()

    data class ToggleItem(val selectedItems: List<DiscoverTab>) : FollowedResult()
    data class LongClick(val selectedItems: List<DiscoverTab>) : FollowedResult()
    data class ToggleEditMode(val selectedItems: List<DiscoverTab>) : FollowedResult()

    /**
     * selectedItems is the list reloaded after the removal; deletedItems are the removed ones,
     * kept for undo.
     */
    data class DeleteItems(
        val selectedItems: List<DiscoverTab>,
        val deletedItems: List<DiscoverTab>
    ) : FollowedResult()

    data class UndoDeletedItems(val restoredItems: List<DiscoverTab>) : FollowedResult()
}
