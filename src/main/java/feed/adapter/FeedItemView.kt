/*
 * Tags a feed row's View and adapter position with one of four kinds, so a when over FeedItemView
 * can be exhaustive; each data class compares by view and position.
 */
package feed.adapter

import android.view.View

sealed class FeedItemView {
    abstract val view: View
    abstract val position: Int

    data class Teaser(override val view : View, override val position : Int) : FeedItemView()
    data class Comment(override val view : View, override val position : Int) : FeedItemView()
    data class Bookmark(override val view : View, override val position : Int) : FeedItemView()
    data class Tag(override val view : View, override val position : Int) : FeedItemView()
}
