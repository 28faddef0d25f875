package teaser

import com.jaltevio.model.ArticleUi

/**
 * Drives one teaser card in a list: turns each article bound to the row into what the card shows,
 * under the list's display options.
 */
class TeaserPresenter(
    private val view: TeaserCard,
    private val viewOptions: TeaserViewOptionsHolder,
    /**
     * Whether adverts may show beside a full-width teaser; the list passes its ads setting.
     */
    val allowAdsOnFullscreen: Boolean
) {

    /**
     * Whether the card is in a window; between detach and the next attach it is off screen.
     */
    var isAttached: Boolean = false
        private set

    fun bindArticle(article: ArticleUi) {
        view.bind(viewOptions.toUiModel(article))
    }

    /**
     * Read articles take the highlight text colours; unread ones their card's own styles.
     */
    fun setRead(article: ArticleUi, isRead: Boolean) {
        article.alreadyRead = isRead
        view.updateTextColors(isRead, viewOptions.toUiModel(article))
    }

    /**
     * Whether the card shows the comments button for this article.
     */
    fun commentsState(article: ArticleUi): Boolean = viewOptions.toUiModel(article).stats().commentsVisible()

    fun onAttached() {
        isAttached = true
    }

    fun onDetached() {
        isAttached = false
    }
}
