/*
 * Binds the article footer by passing the bound article's id and the footer view given at
 * construction to the hosting activity's toolbar controller through showNextArticles.
 */
package app.article.content

import android.view.View
import app.articledetail.ArticleDetailView2
import app.footer.NextArticlesFooterView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import common.findActivity

internal class ArticleFooterHolder(view: View?, private val articleFooterView: NextArticlesFooterView) :
    ArticleContentHolder(view) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // The hosting activity must be an ArticleDetailView2, otherwise this cast throws
        // ClassCastException.
        val delegate = itemView.findActivity() as ArticleDetailView2
        delegate.getToolbarController().showNextArticles(articleUi.articleId, articleFooterView)
    }
}
