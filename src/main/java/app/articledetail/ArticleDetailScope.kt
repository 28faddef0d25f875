/*
 * Holds the services an article detail screen works with, and keeps one such holder per host view
 * in a shared mutable map. A host registers its scope with putScope, later looks it up with create
 * or getScope, and drops it with removeScope. A lookup before registration or after removal
 * throws. ScopeDependencies bundles the click stream, Teads controller and content cache for the
 * content holders, and ContentClick lists the click events sent through that stream.
 */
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
import app.teaser.clicks.ClickSubject
import app.articlecontent.ArticleContentCache as AdapterContentCache
import app.adverts.TeadsController
import com.solrodor.news.ui.article.fragment.cover.controller.ContentRenderer
import viewcache.ViewCache

/**
 * Only remoteConfig is private; every other dependency is exposed for callers to read.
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
     * Keyed by the host view, so lookups depend on the host's equals and hashCode; putScope and
     * removeScope change this map in place.
     */
    data class ScopesManager(
        val articleDetailScopes: MutableMap<ArticleDetailView2, ArticleDetailScope>
    )

    data class ScopeDependencies(
        val clicks: ClickSubject<ContentClick>,
        val teadsController: TeadsController,
        val adapterContentCache: AdapterContentCache
    ) {
        /**
         * The adapter content cache is also the view cache that the content holders keep their
         * created views in.
         */
        val viewCache: ViewCache<Any>
            get() = adapterContentCache
    }

    /**
     * Click events from lead media, tags, video players, galleries, comments, authors and sharing,
     * each carrying the view or data its handler needs.
     */
    sealed class ContentClick {
        data class LeadMediaClick(val view: View) : ContentClick()
        data class LeadMediaTagClick(val view: View) : ContentClick()
        data class MoreTagsClick(val tag: Tag) : ContentClick()
        data class BrightcoveClick(val view: View, val coverViewController: ContentRenderer) : ContentClick()
        data class YouTubeClick(val view: View, val coverViewController: ContentRenderer) : ContentClick()
        data class JwVideoClick(val view: View, val coverViewController: ContentRenderer) : ContentClick()
        data class GalleryClick(val view: View, val coverViewController: ContentRenderer) : ContentClick()
        /**
         * Although articleId is private, it is a data class constructor property, so it still
         * takes part in equals, hashCode and toString.
         */
        data class OpenComments(val view: View, private val articleId: String) : ContentClick()
        data class AuthorsBlockClick(val view: View, val authors: List<Author>) : ContentClick()
        data class ShareContentClick(val view: View, val articleUi: ArticleUi) : ContentClick()
    }

    companion object {

        /**
         * The scope the host registered for itself through putScope. Throws NullPointerException
         * when there is none, as getScope does.
         */
        fun create(scopesManager: ScopesManager, host: ArticleDetailView2): ArticleDetailScope {
            return getScope(scopesManager, host)
        }

        fun removeScope(scopesManager: ScopesManager, articleDetail: ArticleDetailView2) {
            // Removing a host that has no entry does nothing.
            scopesManager.articleDetailScopes.remove(articleDetail)
        }

        fun getScope(scopesManager: ScopesManager, articleDetail: ArticleDetailView2): ArticleDetailScope {
            // The !! turns a missing entry into a NullPointerException instead of returning null.
            return scopesManager.articleDetailScopes[articleDetail]!!
        }

        fun putScope(
            scopesManager: ScopesManager,
            articleDetail: ArticleDetailView2,
            scope: ArticleDetailScope
        ) {
            // A second put for the same host replaces the earlier scope.
            scopesManager.articleDetailScopes[articleDetail] = scope
        }
    }
}
