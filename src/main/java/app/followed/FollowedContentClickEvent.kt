package app.followed

import discover.DiscoverTab

/**
 * Clicks on the followed-content screen; the fragment turns each into a FollowedIntent.
 */
sealed class FollowedContentClickEvent {

    data class OpenFollowedContent(val item: DiscoverTab) : FollowedContentClickEvent()

    data class LongClick(val item: DiscoverTab) : FollowedContentClickEvent()

    data class ToggleItem(val item: DiscoverTab) : FollowedContentClickEvent()

    object EnableEditMode : FollowedContentClickEvent()

    data class DeleteItems(val items: List<DiscoverTab>) : FollowedContentClickEvent()

    /**
     * Brings back the items that the last delete removed.
     */
    data class UndoClick(val deletedItems: List<DiscoverTab>) : FollowedContentClickEvent()
}
