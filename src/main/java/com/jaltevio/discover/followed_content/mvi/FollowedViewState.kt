package com.jaltevio.discover.followed_content.mvi

import app.loading.MviViewState
import discover.DiscoverTab

/**
 * A non-null topicId means the view navigates to it instead of rendering the list; deletedItems
 * non-empty shows the undo prompt.
 */
data class FollowedViewState(
    val editMode: Boolean,
    val items: List<DiscoverTab>,
    val deletedItems: List<DiscoverTab>,
    val topicId: DiscoverTab?
) : MviViewState {

    companion object {
        fun initial(): FollowedViewState = FollowedViewState(
            editMode = false,
            items = emptyList(),
            deletedItems = emptyList(),
            topicId = DiscoverTab.none()
        )
    }
}
