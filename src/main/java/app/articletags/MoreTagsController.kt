/*
 * Binds an article's tags, minus the first, to a MoreTagsView and forwards taps on them as
 * MoreTagsClick events. bindTags must run with at least two tags before onTagClicked, because only
 * that path stores the click subject.
 */
package app.articletags

import app.articledetail.ArticleDetailScope
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Tag
import app.teaser.clicks.ClickSubject

class MoreTagsController {

    /**
     * Assigned only on the branch that shows tags; calling onTagClicked before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clicksSubject: ClickSubject<ArticleDetailScope.ContentClick>

    fun bindTags(articleUi: ArticleUi, moreTagsView: MoreTagsView, clicks: ClickSubject<ArticleDetailScope.ContentClick>) {
        if (articleUi.tags.isNullOrEmpty()) {
                moreTagsView.hide()
        } else {
            // The first tag is left out of the "more tags" list
            val tags = articleUi.tags.subList(1, articleUi.tags.size)
            // With a single tag, subList(1, 1) is empty, so the view still hides.
            if (tags.isNullOrEmpty()) {
                moreTagsView.hide()
            } else {
                moreTagsView.setTags(tags, articleUi.articleStyle)
                if (articleUi.isTopDividerHidden) {
                    moreTagsView.hideMoreTopDivider()
                } else {
                    moreTagsView.showMoreTopDivider()
                }
                moreTagsView.show()
                this.clicksSubject = clicks
            }
        }
    }

    fun onTagClicked(tag: Tag) {
        clicksSubject.onNext(ArticleDetailScope.ContentClick.MoreTagsClick(tag))
    }
}
