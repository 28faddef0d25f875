/*
 * Opens lead media by choosing an opener from the type of the content the presenter currently
 * holds. Photo galleries map to PhotoGalleryOpener. Video content is split further by subtype into
 * the Brightcove, YouTube or JW Player openers. Content of any other type or video subtype is
 * logged as a ContentMappingException, and the click does nothing. Only the View based
 * onContentClick is usable, because the Context variant throws.
 */
package app.article.clicks

import android.content.Context
import android.view.View
import app.article.content.ArticleContentHolder.ContentClickListener
import app.article.detail.ArticleDetailPresenter
import logging.Logger
import com.solrodor.news.ui.article.fragment.cover.controller.ContentRenderer
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType

/**
 * Picks the opener matching the type of the presenter's current content and passes the click on to it.
 */
class ContentRouter(private val fragmentController: ArticleDetailPresenter) : ContentClickListener {

    private var cachedOpener: ContentClickListener? = null

    /**
     * Not supported; clicks are routed through the [View] based onContentClick.
     */
    override fun onContentClick(context: Context, content: Content?) {
        throw IllegalStateException("Unsupported operation")
    }

    /**
     * Builds a new opener on each call. For example, type VIDEO with a YouTube subtype yields a
     * YoutubeVideoOpener, while an unmatched subtype is logged and returns null.
     */
    private fun resolveOpener(content: Content): ContentClickListener? {
        var opener: ContentClickListener? = null
        val topLevelMime = content.type
        when {
            ContentType.PHOTO_GALLERY.matches(topLevelMime) -> opener = PhotoGalleryOpener(fragmentController)
            ContentType.VIDEO.matches(topLevelMime) -> {
                val videoSubType = content.subType
                when {
                    isBrightcoveUrl(videoSubType) -> opener = BrightcoveVideoOpener(fragmentController)
                    isYoutubeUrl(videoSubType) -> opener = YoutubeVideoOpener(fragmentController)
                    isJwUrl(videoSubType) -> opener = JwPlayerOpener(fragmentController)
                    else -> {
                        val articleUi = fragmentController.articleUi
                        Logger.d(ContentMappingException(articleUi.topicKey, articleUi.articleId, content))
                    }
                }
            }
            else -> {
                val articleUi = fragmentController.articleUi
                Logger.d(ContentMappingException(articleUi.topicKey, articleUi.articleId, content))
            }
        }

        return opener
    }

    /**
     * A set cachedOpener wins over resolution. Otherwise null content gives null without logging.
     */
    private fun getOrResolveOpener(content: Content?): ContentClickListener? =
            cachedOpener ?: content?.let { resolveOpener(content) }

    /**
     * The presenter's content, not the renderer's, decides the opener and is passed on together
     * with the view's context.
     */
    fun onContentClick(view: View, coverViewController: ContentRenderer?) {
        val content = fragmentController.content
        val opener = getOrResolveOpener(content)
        if (opener != null) {
            with(view) {
                opener.onContentClick(context, content)
            }
        }
    }

    companion object {

        /**
         * Each helper only tests a video subtype against one ContentType. A null subtype is passed
         * to matches as it is.
         */
        private fun isBrightcoveUrl(videoSubtype: String?): Boolean = ContentType.BRIGHTCOVE_VIDEO.matches(videoSubtype)

        private fun isJwUrl(videoSubType: String?): Boolean = ContentType.JW_VIDEO.matches(videoSubType)

        private fun isYoutubeUrl(videoSubType: String?): Boolean = ContentType.YOUTUBE_VIDEO.matches(videoSubType)
    }
}
