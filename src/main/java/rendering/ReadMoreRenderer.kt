package rendering

import android.content.Context
import app.articlecover.ArticleCoverView
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.solrodor.news.ui.article.fragment.cover.controller.ContentRenderer
import ui.shape.CornerType

/**
 * Renders a JW Player video item of the article body as a cover: the video's poster with a play
 * icon and no caption. app.article.clicks.JwPlayerOpener plays the content rendered last.
 */
open class ReadMoreRenderer(private val context: Context) : ContentRenderer() {

    override fun onRender(view: ArticleCoverView, articleUi: ArticleUi, content: Content) {
        // A video without a poster gets the cover's placeholder alone.
        view.loadImage(content.videoImage, content.width ?: 0, content.height ?: 0, CornerType.AllCorners)
        view.hideCaption()
        view.hideShareIcon()
        view.showIcon(R.drawable.ic_play, android.R.color.white, R.string.article_content_cover_video_tooltip)
    }
}
