/*
 * Binds a row through a ReadMoreRenderer. When the row is tapped, it posts a JwVideoClick with the
 * tapped view and the renderer to the scope's clicks stream.
 */
package app.article.content

import android.view.View
import app.articlecover.ArticleCoverView
import app.articledetail.ArticleDetailScope
import rendering.ReadMoreRenderer
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class FooterHolder(itemView: View) : ArticleContentHolder(itemView), View.OnClickListener {

    private val renderer: ReadMoreRenderer = ReadMoreRenderer(itemView.context)

    init {
        itemView.setOnClickListener(this)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Requires itemView to be an ArticleCoverView, or the cast throws ClassCastException.
        renderer.render(itemView as ArticleCoverView, articleUi, content)
    }

    override fun onClick(view: View) {
        // Depends on bind having set fragmentScope first.
        fragmentScope.clicks.onNext(ArticleDetailScope.ContentClick.JwVideoClick(view, renderer))
    }

}
