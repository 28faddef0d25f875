package rendering

import android.content.Context
import app.articlecover.ArticleCoverView
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType
import com.solrodor.news.ui.article.fragment.cover.controller.ContentRenderer
import ui.shape.CornerType

/**
 * Renders an image or photo-gallery item of the article body as a cover: the picture with its
 * caption and credit; a gallery also gets the gallery icon, as a tap on it opens the gallery.
 */
class ArticleRenderer(private val context: Context) : ContentRenderer() {

    override fun onRender(view: ArticleCoverView, articleUi: ArticleUi, content: Content) {
        val width = content.width ?: 0
        val height = content.height ?: 0
        if (content.imageSrc.isNullOrEmpty()) {
            view.loadImageWithoutUrl(width, height, CornerType.AllCorners)
        } else {
            view.loadImage(content.imageSrc, width, height, CornerType.AllCorners)
        }
        view.showCaption(content.caption, content.credit)
        view.hideShareIcon()
        if (ContentType.PHOTO_GALLERY.matches(content.type)) {
            view.showIcon(R.drawable.ic_fab_gallery, android.R.color.white, R.string.article_content_cover_gallery_tooltip)
        } else {
            view.hideIcon()
        }
    }
}
