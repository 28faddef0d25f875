package sharebar

import android.content.Context
import app.articlecover.ArticleCoverView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import rendering.ReadMoreRenderer
import viewcache.ViewCache

/**
 * Renders a YouTube video item of the article body as a cover, the video's poster with a play
 * icon, as a JW Player item's cover is; app.article.clicks.YoutubeVideoOpener opens the content
 * bound last.
 */
class ShareBarPresenter(context: Context) : ReadMoreRenderer(context) {

    /**
     * The page's view cache, handed on by the holder on each bind. The cover keeps no view of its
     * own in it: the video plays outside the page.
     */
    @Suppress("UNUSED_PARAMETER")
    fun bindScope(viewCache: ViewCache<Any>) {
    }

    fun bind(view: ArticleCoverView, articleUi: ArticleUi, content: Content) {
        render(view, articleUi, content)
    }
}
