/*
 * Fills the tags layout from the article through a controller owned by this holder. On each bind
 * the controller receives the fragment's click stream and is then attached to the layout.
 */
package app.article.content

import app.articletags.MoreTagsController
import app.articletags.MoreTagsLayout
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class MoreTagsHolder(private val moreTagsView: MoreTagsLayout) : ArticleContentHolder(moreTagsView) {
    private val moreTagsController: MoreTagsController = MoreTagsController()

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        moreTagsController.bindTags(articleUi, moreTagsView, fragmentScope.clicks)
        moreTagsView.setController(moreTagsController)
    }

}
