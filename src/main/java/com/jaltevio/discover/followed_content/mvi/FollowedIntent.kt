/*
 * Defines the intents of the followed-content flow as a sealed hierarchy, so a when over
 * FollowedIntent can be exhaustive.
 */
package com.jaltevio.discover.followed_content.mvi

import discover.DiscoverTab
import app.loading.MviIntent

sealed class FollowedIntent : MviIntent {

    object Initial : FollowedIntent()

    /**
     * Carries the current list with the item, whereas FollowedAction.OpenItem holds only the item.
     */
    data class OpenItem(val items: List<DiscoverTab>, val item: DiscoverTab) : FollowedIntent()
    object ItemOpened : FollowedIntent()

    data class ToggleItem(val items: List<DiscoverTab>, val item: DiscoverTab) : FollowedIntent()
    data class LongClick(val items: List<DiscoverTab>, val item: DiscoverTab) : FollowedIntent()

    data class ToggleEditMode(val items: List<DiscoverTab>) : FollowedIntent()

    data class DeleteItems(val items: List<DiscoverTab>) : FollowedIntent()
    data class UndoDeletedItems(val deletedItems: List<DiscoverTab>) : FollowedIntent()

    /**
     * Has no same-named counterpart in FollowedAction.
     */
    object ItemUpdated : FollowedIntent()
}
