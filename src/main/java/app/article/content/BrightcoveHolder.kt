package app.article.content

import android.view.View
import app.articlecover.ArticleCoverView
import app.articledetail.ArticleDetailScope
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.solrodor.news.ui.article.fragment.cover.controller.BrightcoveCoverViewController

/**
 * A Brightcove video item of the article body: its poster with a play icon. A tap goes to the
 * fragment's click stream as a BrightcoveClick with this holder's cover controller, which holds
 * the video to play. The item view must be an ArticleContentCoverView.
 */
class BrightcoveHolder(itemView: View) : ArticleContentHolder(itemView), View.OnClickListener {

    private val renderer = BrightcoveCoverViewController()

    init {
        itemView.setOnClickListener(this)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        renderer.render(itemView as ArticleCoverView, articleUi, content)
    }

    override fun onClick(v: View) {
        fragmentScope.clicks.onNext(ArticleDetailScope.ContentClick.BrightcoveClick(v, renderer))
    }
}
