/*
 * Declares view callbacks for comments, sharing, bookmarks and toolbar visibility, plus a stream
 * of bottom toolbar menu item ids.
 */
package app.articledetail

import io.reactivex.Observable

interface ArticleDetailView {

    fun setCommentsVisible(visible: Boolean)

    fun setSharingEnabled(enabled: Boolean)

    fun onBookmarkAdded()

    fun onBookmarkRemoved()

    fun setBookmarked(bookmarked: Boolean)

    fun setToolbarVisible(visible: Boolean)

    fun bottomToolbarClicks(): Observable<Int>
}
