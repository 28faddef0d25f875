package com.solrodor.news.ui.article.fragment.cover.controller

import app.articlecover.ArticleCoverView
import com.brightcove.player.model.Video
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import ui.shape.CornerType

/**
 * Renders a Brightcove video item as a cover: the video's poster with a play icon. Rendering also
 * loads the [Video] the cover opens; app.article.clicks.BrightcoveVideoOpener reads it on a click,
 * and a cover whose video could not be loaded shows its placeholder until [reloadVideo].
 *
 * Brightcove's catalog is not rebuilt: the video is the one the content describes (its id, title,
 * poster and brand-safety custom field), and a content without a video id has none.
 */
class BrightcoveCoverViewController : ContentRenderer() {

    /** The video loaded for the content rendered last; null when it has none. */
    var video: Video? = null
        private set

    /** The title of the video rendered last, as the player shows it. */
    val videoTitle: String?
        get() = content?.title

    override fun onRender(view: ArticleCoverView, articleUi: ArticleUi, content: Content) {
        val width = content.width ?: 0
        val height = content.height ?: 0
        val poster = content.videoImage
        if (poster.isNullOrEmpty()) {
            view.loadImageWithoutUrl(width, height, CornerType.AllCorners)
        } else {
            view.loadImage(poster, width, height, CornerType.AllCorners)
        }
        view.hideCaption()
        view.showIcon(R.drawable.ic_play, android.R.color.white, R.string.article_content_cover_video_tooltip)
        loadVideo(view, content)
    }

    /**
     * Loads the video of the content rendered last again, after a failed load left the
     * placeholder shown.
     */
    fun reloadVideo(view: ArticleCoverView) {
        val rendered = content ?: return
        loadVideo(view, rendered)
    }

    private fun loadVideo(view: ArticleCoverView, content: Content) {
        val videoId = content.videoId
        if (videoId.isNullOrEmpty()) {
            video = null
            view.showPlaceholder()
            return
        }
        video = Video(
            mapOf(
                "id" to videoId,
                "name" to content.title,
                "poster" to content.videoImage,
                "customFields" to mapOf("lannero" to content.brandSafety)
            )
        )
        view.hidePlaceholder()
    }
}
