/*
 * Opens the YouTube player for article video content. A click on a cover takes the renderer's
 * content and goes through the Context path. That path stops with a dismiss when offline and with
 * an info log when content is null.
 */
package app.article.clicks

import android.content.Context
import android.view.View
import app.article.content.ArticleContentHolder.ContentClickListener
import app.article.detail.ArticleDetailPresenter
import logging.Logger
import com.solrodor.news.ui.article.fragment.cover.controller.ContentRenderer
import com.solrodor.news.ui.video.youtube.YoutubeIntentBuilder
import com.jaltevio.model.Content
import common.NetworkUtils.isConnected

class YoutubeVideoOpener(private val fragmentController: ArticleDetailPresenter) : ContentClickListener {

    override fun onContentClick(context: Context, content: Content?) {

        if (!isConnected(context)) {
            fragmentController.onDismiss()
            return
        }

        val controller = fragmentController
        if (content == null) {
            Logger.i("content not available")
            return
        }

        val articleUi = fragmentController.articleUi
        val topicName = controller.title

        // Unlike the Brightcove intent, this one carries no ad id, article url or scroll
        // timestamp, and the tags are passed as a list.
        val ytIntent = YoutubeIntentBuilder()
                .setVideoId(content.videoId)
                .setVideoTitle(content.title)
                .setArticleHeadline(articleUi.headline)
                .setArticleShortId(articleUi.articleId)
                .setOrderInParent(content.orderInParent)
                .setTopicName(topicName)
                .setAuthors(articleUi.authors)
                .setTagsList(articleUi.tags)
                .build(context)

        controller.startIntent(ytIntent)
    }

    /**
     * A null renderer yields null content, which is logged once the connectivity check passes.
     */
    fun onYoutubeClick(view: View, coverViewController: ContentRenderer?) {
        val content = coverViewController?.content
        val context = view.context
        onContentClick(context, content)
    }
}
