/*
 * Actions that the bookmarks view model passes to the action processor; removal carries a list of
 * article ids.
 */
package com.solrodor.news.bookmarks.ui.list

import app.loading.MviAction

sealed class BookmarksAction : MviAction {

    object LoadBookmarksAction : BookmarksAction()

    data class RemoveBookmarksAction(val articleIds: List<String>) : BookmarksAction()

    object UndoAction : BookmarksAction()

}
