package rendering

import android.content.Context
import app.articlecover.ArticleCoverView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.solrodor.news.ui.article.fragment.cover.controller.ContentRenderer
import ui.shape.CornerType

/**
 * Renders the picture a factbox item carries (its adInfo, the item's image source) into a cover,
 * with the picture's caption and credit, its corners cut as [cornerType] says (by default as
 * ContentRenderer.defaultBuilder says).
 */
class AdRenderer(private val context: Context, private val cornerType: CornerType = defaultBuilder()) : ContentRenderer() {

    override fun onRender(view: ArticleCoverView, articleUi: ArticleUi, content: Content) {
        view.loadImage(content.adInfo, content.width ?: 0, content.height ?: 0, cornerType)
        view.showCaption(content.caption, content.credit)
        view.hideIcon()
        view.hideShareIcon()
    }
}
