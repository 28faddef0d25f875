package app.articledetail

import android.view.View
import app.comments.CommentsRepository
import app.config.ConnectivityChecker
import app.data.AuthorDao
import app.remoteconfig.RemoteConfig
import taboola.repository.TaboolaRepository
import com.solrodor.news.TextMetricsSource
import com.solrodor.news.utils.PlaceholderProvider
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Author
import com.jaltevio.model.Tag
import common.SchedulerProvider
import ads.TeadsLimiter
import timeformat.TimeFormatter
import events.ClickSubject
import adapter.AdapterContentCache
import teads.TeadsController
import com.solrodor.news.ui.article.fragment.cover.controller.ContentRenderer

/**
 * Holds the dependencies for one article detail screen. Instances are registered per view through
 * the companion functions below.
 */
class ArticleDetailScope(
    val textSizeProvider: TextMetricsSource,
    val authorHelper: AuthorDao,
    val timeFormatter: TimeFormatter,
    val placeholderFactory: PlaceholderProvider,
    private val remoteConfig: RemoteConfig,
    val taboolaRepository: TaboolaRepository,
    val schedulerProvider: SchedulerProvider,
    val networkChecker: ConnectivityChecker,
    val teadsLimiter: TeadsLimiter,
    val commentsRepository: CommentsRepository
) {
    /**
     * Keyed by view instance, so each view has at most one scope. putScope replaces an existing
     * entry, and lookup follows the view's equals and hashCode.
     */
    data class Manager(
        val articleDetailScopes: MutableMap<ArticleDetailView2, ArticleDetailScope>
    )

    data class Fragment(
        val clicks: ClickSubject<ContentClick>,
        val teadsController: TeadsController,
        val adapterContentCache: AdapterContentCache
    )

    sealed class ContentClick {
        data class LeadMedia(val view: View) : ContentClick()
        data class LeadMediaTag(val view: View) : ContentClick()
        data class MoreTags(val tag: Tag) : ContentClick()
        data class Brightcove(val view: View, val coverViewController: ContentRenderer) : ContentClick()
        data class YouTube(val view: View, val coverViewController: ContentRenderer) : ContentClick()
        data class JwVideo(val view: View, val coverViewController: ContentRenderer) : ContentClick()
        data class Gallery(val view: View, val coverViewController: ContentRenderer) : ContentClick()
        /**
         * articleId is private, so click handlers cannot read it. Being a data class property, it
         * still counts in equals, hashCode and toString.
         */
        data class OpenComments(val view: View, private val articleId: String) : ContentClick()
        data class AuthorsBlock(val view: View, val authors: List<Author>) : ContentClick()
        data class ShareContent(val view: View, val articleUi: ArticleUi) : ContentClick()
    }

    companion object {

        /**
         * Removing a view that was never registered does nothing.
         */
        fun removeScope(scopesManager: Manager, articleDetail: ArticleDetailView2) {
            scopesManager.articleDetailScopes.remove(articleDetail)
        }

        fun getScope(scopesManager: Manager, articleDetail: ArticleDetailView2): ArticleDetailScope {
            // Throws NullPointerException if no scope was put for this view, or if it was already
            // removed. Call putScope first.
            return scopesManager.articleDetailScopes[articleDetail]!!
        }

        fun putScope(
            scopesManager: Manager,
            articleDetail: ArticleDetailView2,
            scope: ArticleDetailScope
        ) {
            scopesManager.articleDetailScopes[articleDetail] = scope
        }
    }
}
