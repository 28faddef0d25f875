/*
 * Contract for a footer that holds up to teaserCardsCount article teasers and can be hidden or
 * shown.
 */
package app.footer

import com.jaltevio.model.ArticleUi

interface FooterView {
    val teaserCardsCount: Int
    fun fillFooter(footerArticles: List<ArticleUi>)
    fun hide()
    fun show()
}
