/*
 * Turns a stream of bookmarks intents into view states: each intent maps to an action, the action
 * processor's transformer turns actions into results, and REDUCER folds each result into the
 * previous state. GenericMviViewModel runs this pipeline, and its starting state comes from
 * createState, which reads the login status. processIntents binds an intent stream and replaces
 * any earlier binding, while getViewStates exposes the output stream.
 */
package com.solrodor.news.bookmarks.ui.list

import androidx.lifecycle.ViewModel
import com.jaltevio.mvi.GenericMviViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.Collections
import app.login.LoginController
import app.mvi.ActionToIntentMapper
import app.mvi.ViewStateReducer

class BookmarksViewModel(
  actionProcessorHolder: BookmarksActionProcessor,
  private val account: LoginController
) : ViewModel() {

    companion object {
        /**
         * Works only from the previous state and the result; copy keeps every field that a case
         * does not set. No case resets error to null, so once a failure sets it, later states
         * carry it forward.
         */
        private val REDUCER = ViewStateReducer<BookmarksViewState, BookmarksResult, BookmarksViewState> { previousState, result ->
            when (result) {
                is BookmarksResult.LoadBookmarksResult -> when (result) {
                    is BookmarksResult.LoadBookmarksResult.Success -> previousState.copy(
                        isInitialState = false,
                        isLoading = false,
                        isUserLoggedIn = result.isUserLogged,
                        bookmarks = result.articles
                    )
                    is BookmarksResult.LoadBookmarksResult.Error -> previousState.copy(
                        isInitialState = false,
                        isLoading = false,
                        error = result.t
                    )
                    is BookmarksResult.LoadBookmarksResult.Loading -> previousState.copy(isLoading = true)
                }
                is BookmarksResult.RemoveBookmarksResult -> when (result) {
                    // Only raises isLoading, so the old list stays in the state while the removal
                    // runs, and isInitialState is left as it was.
                    BookmarksResult.RemoveBookmarksResult.Loading -> previousState.copy(isLoading = true)
                    is BookmarksResult.RemoveBookmarksResult.Error -> previousState.copy(
                        isLoading = false,
                        error = result.t
                    )
                    is BookmarksResult.RemoveBookmarksResult.Success -> previousState.copy(
                        isLoading = false,
                        isUserLoggedIn = result.isUserLogged,
                        bookmarks = result.newBookmarkedArticles,
                        showBookmarkRemovedSnackbar = true
                    )
                    // Follows a removal Success, which set the flag to true; this case sets it
                    // back to false and touches nothing else.
                    BookmarksResult.RemoveBookmarksResult.HideUiNotification -> previousState.copy(showBookmarkRemovedSnackbar = false)
                }
                is BookmarksResult.UndoResult -> when (result) {
                    // Every undo case lowers the snackbar flag, including Loading, so the prompt
                    // is cleared as soon as undo starts.
                    BookmarksResult.UndoResult.Loading -> previousState.copy(
                        isLoading = true,
                        showBookmarkRemovedSnackbar = false
                    )
                    is BookmarksResult.UndoResult.Error -> previousState.copy(
                        isLoading = false,
                        error = result.t,
                        showBookmarkRemovedSnackbar = false
                    )
                    is BookmarksResult.UndoResult.Success -> previousState.copy(
                        isLoading = false,
                        bookmarks = result.restoredBookmarkedArticles,
                        showBookmarkRemovedSnackbar = false
                    )
                }
            }
        }
    }

    /**
     * Maps each intent to exactly one action. For example, RemoveBookmarkIntent("a1") becomes
     * RemoveBookmarksAction(["a1"]), and the initial, article-detail, login and SsoEventIntent
     * intents all reload the list.
     */
    private val intentProcessor = ActionToIntentMapper<BookmarksIntent, BookmarksAction> { intent ->
        when (intent) {
            is BookmarksIntent.InitialIntent -> BookmarksAction.LoadBookmarksAction
            is BookmarksIntent.UpdatedFromArticleDetailIntent -> BookmarksAction.LoadBookmarksAction
            is BookmarksIntent.UserLoggedIntent -> BookmarksAction.LoadBookmarksAction
            is BookmarksIntent.SsoEventIntent -> BookmarksAction.LoadBookmarksAction
            is BookmarksIntent.RemoveBookmarkIntent -> BookmarksAction.RemoveBookmarksAction(Collections.singletonList(intent.articleId))
            BookmarksIntent.UndoBookmarkRemovedIntent -> BookmarksAction.UndoAction
        }
    }

    /**
     * Generic MVI view model that turns intents into view states
     */
    private val mviViewModel: GenericMviViewModel<BookmarksIntent, BookmarksAction, BookmarksResult, BookmarksViewState> = GenericMviViewModel(
      BookmarksIntent.InitialIntent::class.java,
      intentProcessor,
      actionProcessorHolder.actionTransformer,
      { createState() },
      REDUCER
    )
    /**
     * Set by processIntents, which disposes the previous binding; onCleared disposes the last one.
     */
    private var disposable: Disposable? = null

    /**
     * Runs through the lambda given to GenericMviViewModel, so the login status is read each time
     * a starting state is built.
     */
    private fun createState(): BookmarksViewState {
        return BookmarksViewState.initialState(isUserLoggedIn = isUserLoggedIn())
    }

    /**
     * Treats the presence of a stored profile in LoginController as being logged in.
     */
    private fun isUserLoggedIn(): Boolean {
        return account.hasStoredProfile()
    }

    /**
     * If processIntents was never called, disposable is null and only super.onCleared runs.
     */
    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    /**
     * Can be called again with a new intent stream, for example after the view is recreated.
     */
    fun processIntents(intents: Observable<BookmarksIntent>) {
        // Disposing first leaves only the newest stream bound to the pipeline.
        disposable?.dispose()
        disposable = mviViewModel.bind(intents)
    }

    /**
     * Returns mviViewModel.viewState, the states that REDUCER produces from the bound intents.
     */
    fun getViewStates(): Observable<BookmarksViewState> {
        return mviViewModel.viewState
    }

}
