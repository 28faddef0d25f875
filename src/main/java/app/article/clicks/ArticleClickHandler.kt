/*
 * Receives ContentClick events from an Rx stream and sends each click subtype either to one helper
 * or straight to the presenter. The helpers are created lazily around the same presenter, so each
 * one is built on first use and kept for the handler's lifetime. Media clicks pass on the view
 * plus the cover's renderer. Tag and share clicks use data carried on the click itself.
 */
package app.article.clicks

import app.article.detail.ArticleDetailPresenter
import app.articledetail.ArticleDetailScope.ContentClick
import io.reactivex.functions.Consumer

/**
 * Dispatches article content clicks to the matching handlers.
 */
class ArticleClickHandler(val controller: ArticleDetailPresenter) : Consumer<ContentClick> {

    private val contentRouter by lazy { ContentRouter(controller) }
    private val reloadAction by lazy { ReloadAction(controller) }
    private val brightcoveOpener by lazy { BrightcoveVideoOpener(controller) }
    private val jwPlayerOpener by lazy { JwPlayerOpener(controller) }
    private val youtubeOpener by lazy { YoutubeVideoOpener(controller) }
    private val photoGalleryOpener by lazy { PhotoGalleryOpener(controller) }
    private val activityCloser by lazy { ActivityCloser() }
    private val authorsBinder by lazy { AuthorsViewBinder() }
    private val shareLauncher by lazy { ArticleShareLauncher() }

    override fun accept(click: ContentClick) {
        // ReloadAction accepts a null view on the lead-media tag click. LeadMediaClick drops its
        // renderer and lets ContentRouter read the presenter's content instead.
        when (click) {
            is ContentClick.LeadMediaClick      -> contentRouter.onContentClick(click.view, null)
            is ContentClick.LeadMediaTagClick   -> reloadAction.onReloadClick(click.view)
            is ContentClick.MoreTagsClick       -> controller.loadTag(click.tag)
            is ContentClick.BrightcoveClick     -> brightcoveOpener.onVideoClick(click.view, click.coverViewController)
            is ContentClick.JwVideoClick        -> jwPlayerOpener.onJwPlayerClick(click.view, click.coverViewController)
            is ContentClick.YouTubeClick        -> youtubeOpener.onYoutubeClick(click.view, click.coverViewController)
            is ContentClick.GalleryClick        -> photoGalleryOpener.onGalleryClick(click.view, click.coverViewController)
            is ContentClick.OpenComments        -> activityCloser.closeHostActivity(click.view)
            is ContentClick.AuthorsBlockClick   -> authorsBinder.bindAuthors(click.view, click.authors)
            is ContentClick.ShareContentClick   -> shareLauncher.shareArticle(click.view.context, click.articleUi)
        }
    }
}
