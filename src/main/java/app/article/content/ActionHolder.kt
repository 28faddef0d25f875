/*
 * Binds an article cover row through an ArticleRenderer and turns a tap anywhere on the row into a
 * GalleryClick, which carries the tapped view and the renderer and is pushed to the scope's clicks
 * stream.
 */
package app.article.content

import android.view.View
import app.articlecover.ArticleCoverView
import app.articledetail.ArticleDetailScope
import rendering.ArticleRenderer
import com.solrodor.news.ui.article.fragment.cover.controller.ContentRenderer
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class ActionHolder(itemView: View) : ArticleContentHolder(itemView), View.OnClickListener {

    private val renderer: ContentRenderer = ArticleRenderer(itemView.context)

    init {
        itemView.setOnClickListener(this)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Casts itemView to ArticleCoverView, so the holder must be created with that view type or
        // binding throws ClassCastException.
        renderer.render(itemView as ArticleCoverView, articleUi, content)
    }

    override fun onClick(v: View) {
        // fragmentScope is lateinit and only set by bind, so a click before the first bind throws
        // UninitializedPropertyAccessException.
        fragmentScope.clicks.onNext(ArticleDetailScope.ContentClick.GalleryClick(v, renderer))
    }

}
