/*
 * Binds the article cover view through a ShareBarPresenter created once per holder. A tap anywhere
 * on the item becomes a click event on the fragment's click stream. Binding gives the presenter
 * the fragment's view cache before the article.
 */
package app.article.content

import android.view.View
import app.articlecover.ArticleCoverView
import app.articledetail.ArticleDetailScope
import sharebar.ShareBarPresenter
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class ShareBarHolder(itemView: View) : ArticleContentHolder(itemView), View.OnClickListener {
    private val shareBar: ShareBarPresenter

    init {
        itemView.setOnClickListener(this)

        val context = itemView.context
        shareBar = ShareBarPresenter(context)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val viewCache = fragmentScope.viewCache
        shareBar.bindScope(viewCache)
        shareBar.bind(itemView as ArticleCoverView, articleUi, content)
    }

    override fun onClick(v: View) {
        val stream = fragmentScope.clicks
        // The event carries the tapped view and this holder's presenter, so a subscriber of the
        // stream can act on this share bar.
        val click = ArticleDetailScope.ContentClick.YouTubeClick(v, shareBar)

        stream.onNext(click)
    }

}
