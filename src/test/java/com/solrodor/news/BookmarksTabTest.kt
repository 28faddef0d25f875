package com.solrodor.news

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.SharedPrefsUserStorage
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import com.solrodor.news.bookmarks.ui.list.BookmarksFragment
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import host.AppHost
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sso.model.SocialProvider
import sso.model.UserInfo
import com.google.android.material.R as MaterialR

/** The Bookmarks tab (J18) and its repository, on a copy of the stand-in server's data. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class BookmarksTabTest {

    @get:Rule
    val data = TemporaryFolder()

    private val app get() = RuntimeEnvironment.getApplication() as MirrorApp

    @Before
    fun start() {
        AppHost.launchOnCopy(data.root)
    }

    @After
    fun stop() {
        AppHost.stopServing()
    }

    /** Signs in as the app keeps a signed-in user: the profile in its user storage. */
    private fun signIn(uid: String) = SharedPrefsUserStorage(app).saveUser(
        UserInfo(uid, "Ann", "Lee", "$uid@example.com", "", uid, setOf(SocialProvider.EmailProvider), true)
    )

    private fun texts(root: View?, id: Int): List<String> {
        val found = mutableListOf<String>()
        fun collect(view: View?) {
            if (view is TextView && view.id == id && view.isShown) found += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(root)
        return found
    }

    /** Opens the News topic's article at position and taps its toolbar's bookmark button. */
    private fun bookmarkFromArticleToolbar(position: Int) {
        val screen = Robolectric.buildActivity(
            ArticleDetailActivity::class.java,
            ArticleDetailActivity.buildIntent(app, position, "sections_news", "News")
        ).setup().get()
        val button = { screen.findViewById<View>(R.id.article_detail_bottom_toolbar_bookmarks) }
        AppHost.runUntil { button()?.isShown == true }
        button()!!.performClick()
        AppHost.runUntil { button()!!.isActivated }
        assertTrue(button()!!.isActivated)
    }

    private fun MainMirrorActivity.bookmarksTab(): BookmarksFragment {
        findViewById<View>(R.id.navigation_bookmarks).performClick()
        AppHost.runUntil { supportFragmentManager.fragments.any { it is BookmarksFragment && it.isResumed } }
        return supportFragmentManager.fragments.filterIsInstance<BookmarksFragment>().single()
    }

    private fun BookmarksFragment.titles() = texts(view, R.id.teaser_title)

    private fun BookmarksFragment.row(index: Int) =
        requireView().findViewById<RecyclerView>(R.id.bookmarks_list_recycler_view).getChildAt(index)

    private fun storedIds() = app.sessionManager.getBookmarkedArticles()
        .subscribeOn(Schedulers.io()).blockingFirst().map { it.articleId }

    @Test
    fun bookmarksFromTheArticleToolbarAreListedAndOneRemovedWithoutUndoStaysGoneATapOpensTheArticle() {
        signIn("u-1")
        bookmarkFromArticleToolbar(1)
        bookmarkFromArticleToolbar(0)

        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        val tab = main.bookmarksTab()
        AppHost.runUntil { tab.titles().size == 2 }
        // In the order they were bookmarked.
        assertEquals(listOf("Council approves new budget", "Harbour reopens after two years of works"), tab.titles())

        tab.row(0).findViewById<View>(R.id.btn_teaser_bookmark).performClick()
        AppHost.runUntil { tab.titles().size == 1 }
        assertEquals(listOf("Bookmark removed"), texts(main.window.decorView, MaterialR.id.snackbar_text))
        assertEquals(listOf("Undo"), texts(main.window.decorView, MaterialR.id.snackbar_action))
        // The undo window (3 s) passes.
        val windowEnd = System.currentTimeMillis() + 3500
        AppHost.runUntil { System.currentTimeMillis() > windowEnd }
        assertEquals(emptyList<String>(), texts(main.window.decorView, MaterialR.id.snackbar_text))
        assertEquals(listOf("Harbour reopens after two years of works"), tab.titles())
        assertEquals(listOf("news-101"), storedIds())

        tab.row(0).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(SingleArticleActivity::class.java.name, opened.component?.className)
        assertEquals("news-101", opened.getParcelableExtra<ArticleUi>("article_ui")?.articleId)
    }
}
