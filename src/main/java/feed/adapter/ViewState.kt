/*
 * Four singleton states a feed view can take: loaded, empty, refreshing or error.
 */
package feed.adapter

sealed class ViewState {
    object Loaded : ViewState()
    object Empty : ViewState()
    object Refreshing : ViewState()
    object Error : ViewState()
}
