/*
 * Shows an article's comment count through a CommentsCountPresenter built once per holder from the
 * scope's comments repository and scheduler provider. Each bind gives the presenter the fragment's
 * click stream and then binds the article to the view.
 */
package app.article.content

import android.view.View
import app.articledetail.ArticleDetailScope
import comments2.CommentsCountPresenter
import comments2.CommentsCountView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class PresenterContentHolder(itemView: View, articleDetailScope: ArticleDetailScope) : ArticleContentHolder(itemView) {
    private val presenter: CommentsCountPresenter

    init {
        presenter = CommentsCountPresenter(
            itemView as CommentsCountView,
            articleDetailScope.commentsRepository,
            articleDetailScope.schedulerProvider
        )
        // The cast in the presenter's arguments smart-casts itemView to CommentsCountView, which
        // is why setPresenter resolves here.
        itemView.setPresenter(presenter)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        presenter.setClicksSubject(fragmentScope.clicks)

        val view = itemView as CommentsCountView
        view.bindArticle(articleUi)
    }
}
