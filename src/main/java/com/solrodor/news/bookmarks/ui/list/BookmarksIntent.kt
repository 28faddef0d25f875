/*
 * Events from the user and the app for the bookmarks screen; the view model turns the first four
 * into the same load action.
 */
package com.solrodor.news.bookmarks.ui.list

import app.loading.MviIntent

sealed class BookmarksIntent : MviIntent {

    object InitialIntent : BookmarksIntent()

    object UpdatedFromArticleDetailIntent : BookmarksIntent()

    object UserLoggedIntent : BookmarksIntent()

    object SsoEventIntent : BookmarksIntent()

    /**
     * Holds one article id, which the view model wraps into a one-element removal list.
     */
    data class RemoveBookmarkIntent(val articleId: String) : BookmarksIntent()

    object UndoBookmarkRemovedIntent : BookmarksIntent()
}
