/*
 * Passes each bound content to an OverFlowingContentView together with the detail scope's text
 * size provider.
 */
package app.article.content

import android.view.View
import app.article.OverFlowingContentView
import app.articledetail.ArticleDetailScope
import com.solrodor.news.TextMetricsSource
import com.solrodor.news.ui.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class OverflowHolder(itemView: View, scope: ArticleDetailScope) : ArticleContentHolder(itemView) {

    private val overflowView: OverFlowingContentView = itemView as OverFlowingContentView
    private val contentScope: TextMetricsSource = scope.textSizeProvider

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Only OverFlowingContent may be bound here. Any other Content fails this cast with
        // ClassCastException.
        overflowView.bind(content as OverFlowingContent, contentScope)
    }
}
