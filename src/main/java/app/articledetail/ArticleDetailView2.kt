/*
 * Contract for the host of an article detail screen. It joins navigation, article-link,
 * detail-view and author-follow callbacks with hooks for progress, the toolbar and content
 * visibility, plus access to the activity, fragment manager, video player and contexts.
 */
package app.articledetail

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import app.authorbio.AuthorBioDialog
import app.footer.NextArticlesPresenter
import app.taboola.TaboolaNotifier
import com.solrodor.news.utils.ArticleLinkListener
import com.jaltevio.model.Author
import com.jaltevio.model.Taco
import navigation.LinkNavigator
import sso.core.AnalyticsEvent

/**
 * Implementations serve as keys of ArticleDetailScope.ScopesManager, so their equality decides
 * which registered scope a host gets back.
 */
interface ArticleDetailView2 : LinkNavigator.NavigationHost,
    ArticleLinkListener,
    ArticleDetailView,
    AuthorBioDialog.OnFollowedListener {
    fun startActivity(intent: Intent)
    val activityContext: Context

    fun showDialog(origin: AnalyticsEvent.EventOrigin)
    fun showAuthors(authors: List<Author>)

    fun isCommentsOpen(): Boolean
    fun hideProgress()
    fun showProgress()
    fun finishScreen()
    fun hideContent()

    fun setLoading(loading: Boolean)
    fun setToolbarVisible2(visible: Boolean)
    fun onArticleEvent(deepLinkState: DeepLinkState)
    fun getTaco(): Taco
    fun getSupportFragmentManager(): FragmentManager
    fun getVideoPlayer(): TaboolaNotifier
    fun getAppContext(): Context
    fun getToolbarController(): NextArticlesPresenter
}
