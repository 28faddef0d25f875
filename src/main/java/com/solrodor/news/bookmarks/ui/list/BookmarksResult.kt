/*
 * Results that the action processor emits for the reducer, grouped by the action they answer; each
 * group has Loading, Error and Success cases.
 */
package com.solrodor.news.bookmarks.ui.list

import feed.adapter.TeaserItem
import app.loading.MviResult

sealed class BookmarksResult : MviResult {

    sealed class LoadBookmarksResult : BookmarksResult() {
        object Loading : LoadBookmarksResult()
        data class Error(val t: Throwable) : LoadBookmarksResult()
        data class Success(val articles: List<TeaserItem>, val isUserLogged: Boolean) : LoadBookmarksResult()
    }

    sealed class RemoveBookmarksResult : BookmarksResult() {
        object Loading : RemoveBookmarksResult()
        data class Error(val t: Throwable) : RemoveBookmarksResult()
        data class Success(val newBookmarkedArticles: List<TeaserItem>, val isUserLogged: Boolean) : RemoveBookmarksResult()
        /**
         * In the reducer this case only lowers the snackbar flag, leaving the bookmarks and the
         * loading flag as they are.
         */
        object HideUiNotification : RemoveBookmarksResult()
    }

    sealed class UndoResult : BookmarksResult() {
        object Loading : UndoResult()
        data class Error(val t: Throwable) : UndoResult()
        /**
         * Carries the full restored list, which replaces the bookmarks shown; login status is not
         * updated by this case.
         */
        data class Success(val restoredBookmarkedArticles: List<TeaserItem>) : UndoResult()
    }

}
