/*
 * Holds an immutable snapshot of the bookmarks screen that REDUCER copies forward. initialState
 * marks the state as initial and not loading, with no bookmarks, no error and the snackbar hidden,
 * and takes the login status from the caller.
 */
package com.solrodor.news.bookmarks.ui.list

import feed.adapter.TeaserItem
import app.loading.MviViewState

data class BookmarksViewState(
  val isInitialState: Boolean,
  val isLoading: Boolean,
  val isUserLoggedIn: Boolean,
  val bookmarks: List<TeaserItem>,
  val error: Throwable?,
  val showBookmarkRemovedSnackbar: Boolean
) : MviViewState {
    companion object {
        fun initialState(isUserLoggedIn: Boolean): BookmarksViewState = BookmarksViewState(
            isInitialState = true,
            isLoading = false,
            isUserLoggedIn = isUserLoggedIn,
            bookmarks = emptyList(),
            error = null,
            showBookmarkRemovedSnackbar = false
        )
    }
}
