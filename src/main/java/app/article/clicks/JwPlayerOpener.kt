/*
 * Opens JwPlayerActivity for a JW Player video in the article. A click on a cover takes the
 * renderer's content and sends it through the shared Context path. That path checks connectivity
 * first and then packs content and presenter data into JwPlayerExtras.
 */
package app.article.clicks

import android.content.Context
import android.view.View
import app.article.content.ArticleContentHolder.ContentClickListener
import app.article.detail.ArticleDetailPresenter
import com.solrodor.news.ui.article.fragment.cover.controller.ContentRenderer
import com.solrodor.news.ui.video.jwplayer.JwPlayerActivity
import com.solrodor.news.ui.video.jwplayer.JwPlayerActivity.JwPlayerExtras
import com.jaltevio.model.Content
import common.NetworkUtils.isConnected

class JwPlayerOpener(private val fragmentController: ArticleDetailPresenter) : ContentClickListener {

    /**
     * The arguments are positional and must match the JwPlayerExtras constructor order. A null
     * title, article url or video id becomes an empty string.
     */
    private fun buildJwPlayerExtras(context: Context, content: Content): JwPlayerExtras {
        val articleUi = fragmentController.articleUi

        return JwPlayerExtras(context, content.title ?: "",
                articleUi.headline,
                articleUi.articleId,
                content.orderInParent,
                fragmentController.title,
                fragmentController.tacoName,
                articleUi.url ?: "",
                content.videoId ?: "",
                articleUi.tags,
                fragmentController.scrollTimestamp,
                articleUi.authors,
                content.videoUrl,
                content.videoImage)
    }

    override fun onContentClick(context: Context, content: Content?) {
        // Connectivity is checked before content, so an offline click dismisses even when content
        // is null.
        if (!isConnected(context)) {
            fragmentController.onDismiss()
            return
        }

        if(content == null) return

        fragmentController.startIntent(JwPlayerActivity.createIntent(buildJwPlayerExtras(context, content)))
    }

    /**
     * A null renderer gives null content, which ends the call quietly when online.
     */
    fun onJwPlayerClick(view: View, coverViewController: ContentRenderer?) {
        val content = coverViewController?.content
        with(view) {
            onContentClick(context, content)
        }
    }
}
