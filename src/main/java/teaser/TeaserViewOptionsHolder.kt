package teaser

import com.jaltevio.model.ArticleUi
import com.jaltevio.model.ContentType
import feed.adapter.ViewState
import teaser.TeaserCard.TeaserArticleModel

/**
 * Turns an article into what a teaser card shows, under a set of display options.
 */
interface TeaserViewOptionsHolder {

    fun toUiModel(article: ArticleUi): TeaserArticleModel

    /**
     * The parameter names are those the teaser list passes by name; the article footer passes
     * (showBookmarks, showComments, false, isLargeImage, date formatter) in the same places. So
     * [adsEnabled] shows the bookmark button, [isTablet] the comments, [isFullWidthArticle] and
     * [compact] pick the large image, and [containerIdSupplier] formats the published time as the
     * card's subtitle.
     */
    data class TeaserViewOptions(
        val adsEnabled: Boolean,
        val isTablet: Boolean,
        val isFullWidthArticle: Boolean,
        val compact: Boolean,
        val containerIdSupplier: (Long) -> String
    ) : TeaserViewOptionsHolder {

        override fun toUiModel(article: ArticleUi): TeaserArticleModel {
            val flagText = article.flagText.orEmpty()
            return TeaserArticleModel(
                TeaserArticleModel.Article(
                    article.title,
                    containerIdSupplier(article.publishedDate),
                    TeaserArticleModel.Tag(article.tags.firstOrNull()?.name.orEmpty())
                ),
                TeaserArticleModel.State(
                    OPINION.equals(article.teaserStyle, ignoreCase = true),
                    imageUrl(article),
                    flagText,
                    flagText.isNotEmpty() && ContentType.LIVE_EVENT.matches(article.mediaType),
                    primaryIcon(article)
                ),
                TeaserArticleModel.Stats(
                    article.summary.orEmpty(),
                    isTablet && article.isCommentsEnabled,
                    article.commentCount,
                    adsEnabled,
                    article.bookmarked
                ),
                !article.highlight.isNullOrEmpty()
            )
        }

        /**
         * Falls back to the other size when the preferred one is missing, and to "" when both are.
         */
        private fun imageUrl(article: ArticleUi): String {
            val largeImage = isFullWidthArticle || compact
            val url = if (largeImage) article.largeImageUrl ?: article.smallImageUrl
            else article.smallImageUrl ?: article.largeImageUrl
            return url.orEmpty()
        }

        /**
         * Error shows the play icon and Loaded the gallery icon; any other media has none.
         */
        private fun primaryIcon(article: ArticleUi): ViewState = when {
            ContentType.VIDEO.matches(article.mediaType) -> ViewState.Error
            ContentType.PHOTO_GALLERY.matches(article.mediaType) -> ViewState.Loaded
            else -> ViewState.Empty
        }
    }

    private companion object {
        const val OPINION = "opinion"
    }
}
