/*
 * Launches the Brightcove video screen for article media. One path takes a Content and builds the
 * intent from its video id. The other takes the clicked cover view and its Brightcove controller
 * and uses the Video that controller has already loaded. Both paths fill the same
 * VideoIntentBuilder fields from the presenter's article, title, tacoName and scroll timestamp,
 * and both hand the intent to the presenter to start. Without a connection the presenter is
 * dismissed and nothing is launched.
 */
package app.article.clicks

import android.content.Context
import android.view.View
import app.article.content.ArticleContentHolder.ContentClickListener
import app.article.detail.ArticleDetailPresenter
import app.articlecover.ArticleContentCoverView
import app.ads2.VideoIntentBuilder
import com.brightcove.player.model.Video
import com.solrodor.news.ui.article.fragment.cover.controller.BrightcoveCoverViewController
import com.solrodor.news.ui.article.fragment.cover.controller.ContentRenderer
import com.jaltevio.model.Content
import common.NetworkUtils.isConnected

class BrightcoveVideoOpener(private val fragmentController: ArticleDetailPresenter) : ContentClickListener {

    override fun onContentClick(context: Context, content: Content?) {
        if (!isConnected(context)) {
            fragmentController.onDismiss()
            return
        }

        val articleUi = fragmentController.articleUi
        val topicName = fragmentController.title
        val tacoName = fragmentController.tacoName

        // Any content field may be null. The order falls back to 0 when the content or its order
        // is missing.
        val vidIntent = VideoIntentBuilder()
                .setVideoId(content?.videoId)
                .setVideoTitle(content?.title)
                .setArticleHeadline(articleUi.headline)
                .setArticleShortId(articleUi.articleId)
                .setOrderInParent(content?.orderInParent?: 0)
                .setTopicName(topicName)
                .setVideoAdId(tacoName)
                .setArticleUrl(articleUi.url)
                .setTagsList(articleUi.tagsString)
                .setPreRollScore(fragmentController.scrollTimestamp)
                .setAuthors(articleUi.authors)
                .build(context)

        fragmentController.startIntent(vidIntent)
    }

    fun onVideoClick(view: View, coverViewController: ContentRenderer?) {
        // Precondition: the view must be an ArticleContentCoverView and the renderer a non-null
        // BrightcoveCoverViewController, otherwise the cast throws.
        val videoCoverView = view as ArticleContentCoverView
        val bcController = coverViewController as BrightcoveCoverViewController
        val video = bcController.video

        // Order matters here. A shown placeholder is reloaded even when offline. When online with
        // no loaded video, the placeholder is shown, so the next click reloads. When offline
        // otherwise, the presenter is dismissed.
        when {
            videoCoverView.isPlaceholderShown() -> bcController.reloadVideo(videoCoverView)
            isConnected(view.getContext()) -> {
                if (video == null) {
                    videoCoverView.showPlaceholder()
                } else {
                    launchBrightcoveVideo(view, bcController, video, fragmentController.tacoName)
                }
            }
            else -> fragmentController.onDismiss()
        }

    }

    /**
     * tacoName comes from the caller and becomes the video ad id. Order in parent defaults to 0
     * when the controller has no content.
     */
    private fun launchBrightcoveVideo(view: View, bcController: BrightcoveCoverViewController, video: Video, tacoName: String?) {
        val articleUi = fragmentController.articleUi
        val topicName = fragmentController.title

        val vidIntent = VideoIntentBuilder()
                .setVideo(video)
                .setVideoTitle(bcController.videoTitle)
                .setArticleHeadline(articleUi.headline)
                .setArticleShortId(articleUi.articleId)
                .setOrderInParent(bcController.content?.orderInParent?:0)
                .setTopicName(topicName)
                .setVideoAdId(tacoName)
                .setArticleUrl(articleUi.url)
                .setTagsList(articleUi.tagsString)
                .setPreRollScore(fragmentController.scrollTimestamp)
                .setAuthors(articleUi.authors)
                .build(view.context)

        fragmentController.startIntent(vidIntent)
    }
}
