package feed.adapter

import android.view.View

/**
 * A click inside a teaser list row: the row's view and its adapter position at click time.
 */
sealed class TeaserAdapterClick {
    abstract val view: View
    abstract val position: Int

    data class Teaser(override val view: View, override val position: Int) : TeaserAdapterClick()
    data class Comment(override val view: View, override val position: Int) : TeaserAdapterClick()
    data class Bookmark(override val view: View, override val position: Int) : TeaserAdapterClick()
    data class Tag(override val view: View, override val position: Int) : TeaserAdapterClick()
}
