/*
 * Lists the actions of the followed-content MVI flow as a sealed hierarchy, so a when over
 * FollowedAction can be exhaustive.
 */
package com.jaltevio.discover.followed_content.mvi

import discover.DiscoverTab
import app.loading.MviAction

sealed class FollowedAction : MviAction {

    object LoadItems : FollowedAction()

    object ItemOpened : FollowedAction()

    /**
     * Holds only the item, unlike FollowedIntent.OpenItem, which also holds the list.
     */
    data class OpenItem(val item: DiscoverTab) : FollowedAction()

    /**
     * Carries the whole current list as well as the targeted item.
     */
    data class ToggleItem(val items: List<DiscoverTab>, val item: DiscoverTab) : FollowedAction()
    data class LongClick(val items: List<DiscoverTab>, val item: DiscoverTab) : FollowedAction()

    data class ToggleEditMode(val items: List<DiscoverTab>) : FollowedAction()

    data class DeleteItems(val items: List<DiscoverTab>) : FollowedAction()
    data class UndoDeletedItems(val deletedItems: List<DiscoverTab>) : FollowedAction()
}
