package feed

import android.view.View
import com.jaltevio.model.ArticleUi
import feed.adapter.FeedItemView

/**
 * What a tap on a topic feed's teaser asks for: the view tapped, the article's position among the
 * feed's articles (adverts not counted) and the article. This is a sealed class, so a when over it
 * needs no else branch.
 */
sealed class FeedAction {
    abstract val source: View
    abstract val position: Int
    abstract val article: ArticleUi

    /** A tap on the bookmark button (TeaserPresenter bookmarks the article on it). */
    data class ArticleTap(
        override val source: View,
        override val position: Int,
        override val article: ArticleUi
    ) : FeedAction()

    /** A tap on the comments button or count. */
    data class ShareAction(
        override val source: View,
        override val position: Int,
        override val article: ArticleUi
    ) : FeedAction()

    /** A tap on the teaser itself (TeaserPresenter opens the article on it). */
    data class BookmarkAction(
        override val source: View,
        override val position: Int,
        override val article: ArticleUi
    ) : FeedAction()

    /** A tap on the teaser's tag. */
    data class TagTap(
        override val source: View,
        override val position: Int,
        override val article: ArticleUi
    ) : FeedAction()

    companion object {
        /**
         * Maps a click on a row to its action, keeping the clicked view; [position] replaces the
         * row's adapter position.
         */
        @JvmStatic
        fun create(item: FeedItemView, position: Int, article: ArticleUi): FeedAction = when (item) {
            is FeedItemView.Teaser -> BookmarkAction(item.view, position, article)
            is FeedItemView.Comment -> ShareAction(item.view, position, article)
            is FeedItemView.Bookmark -> ArticleTap(item.view, position, article)
            is FeedItemView.Tag -> TagTap(item.view, position, article)
        }
    }
}
