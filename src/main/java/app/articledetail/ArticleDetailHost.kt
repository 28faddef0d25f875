package app.articledetail

/**
 * The activity hosting article pages. A page finds its ArticleDetailScope under its host, and
 * shows the host's bottom toolbar again once the reader has paused scrolling.
 */
interface ArticleDetailHost : ArticleDetailView2 {
    fun setBottomToolbarHidden(hidden: Boolean)
}
