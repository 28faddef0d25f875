/*
 * Binds a cover row through an AdRenderer. Only taps on its share icon, not on the whole row,
 * become a ShareContentClick carrying the article the renderer last rendered.
 */
package app.article.content

import android.view.View
import androidx.appcompat.widget.TooltipCompat
import app.articlecover.ArticleCoverView
import app.articledetail.ArticleDetailScope
import rendering.AdRenderer
import com.solrodor.news.ui.article.fragment.cover.controller.ContentRenderer
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class ShareHolder(itemView: View) : ArticleContentHolder(itemView), View.OnClickListener {

    private val renderer: ContentRenderer

    init {
        val articleCoverView = itemView as ArticleCoverView
        val shareIconView = articleCoverView.getShareIconView()
        // The click listener and tooltip are set once in init, because the share icon belongs to
        // the held view and stays in place across binds.
        shareIconView.setOnClickListener(this)

        val tooltipText = itemView.resources.getString(R.string.article_bottom_toolbar_share_tooltip)
        TooltipCompat.setTooltipText(shareIconView, tooltipText)

        renderer = AdRenderer(itemView.context)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        renderer.render(itemView as ArticleCoverView, articleUi, content)
    }

    override fun onClick(v: View) {
        // Reads the article from the renderer instead of a field, so this requires a prior bind;
        // otherwise the !! throws NullPointerException.
        val articleUi = renderer.currentArticleUi()!!
        fragmentScope.clicks.onNext(ArticleDetailScope.ContentClick.ShareContentClick(v, articleUi))
    }

}
