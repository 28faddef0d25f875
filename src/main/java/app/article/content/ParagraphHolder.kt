/*
 * Shows one paragraph of article text by passing the text and the detail scope's text size
 * provider to the paragraph view.
 */
package app.article.content

import android.view.View
import app.article.ArticleLinkMovementMethod
import app.articledetail.ArticleDetailScope
import com.solrodor.news.TextMetricsSource
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

internal class ParagraphHolder(itemView: View, scope: ArticleDetailScope) : ArticleContentHolder(itemView) {

    private val paragraphView: ParagraphContentTypeView = itemView as ParagraphContentTypeView
    private val contentListener: TextMetricsSource = scope.textSizeProvider

    init {
        // Assigned once in init. The view keeps it for every paragraph later bound to this holder.
        paragraphView.movementMethod = ArticleLinkMovementMethod
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val text = content.text
        paragraphView.setParagraphText(text, contentListener)
    }
}
