/*
 * Tests the Bookmarks tab and the bookmark store behind it. A user is "signed in" by saving a
 * profile straight into the app's user storage. Bookmarks are made either from the article
 * screen's toolbar or directly through sessionManager, whose stored ids storedIds() reads back.
 * Tests open a main screen, switch to the Bookmarks tab and read the shown teaser titles and
 * snackbar texts. Removal from the list shows an undo snackbar, and only the latest removal can be
 * undone. The titles map to ids as the asserts show: "Council approves new budget" is 102,
 * "Harbour reopens after two years of works" is 101.
 */
package com.solrodor.news

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.auth.SharedPrefsUserStorage
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import com.solrodor.news.bookmarks.ui.list.BookmarksFragment
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import host.AppHost
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sso.model.SocialProvider
import sso.model.UserInfo
import com.google.android.material.R as MaterialR

/** The Bookmarks tab and its repository, on a copy of the stand-in server's data. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class BookmarksTabTest {

    @get:Rule
    val data = AppHost.LaunchOnCopy()

    private val app get() = RuntimeEnvironment.getApplication() as MirrorApp

    /** Signs in as the app keeps a signed-in user: the profile in its user storage. */
    private fun signIn(uid: String) = SharedPrefsUserStorage(app).saveUser(
        UserInfo(uid, "Ann", "Lee", "$uid@example.com", "", uid, setOf(SocialProvider.EmailProvider), true)
    )

    /**
     * Only views with this id that are shown, in view order, so a gone snackbar gives an empty
     * list.
     */
    private fun texts(root: View?, id: Int): List<String> =
        AppHost.views(root) { it is TextView && it.id == id && it.isShown }.map { (it as TextView).text.toString() }

    /** Opens the News topic's article at position and taps its toolbar's bookmark button. */
    private fun bookmarkFromArticleToolbar(position: Int) {
        // Opens the News topic's pager at the given position, as the list would.
        val screen = Robolectric.buildActivity(
            ArticleDetailActivity::class.java,
            ArticleDetailActivity.buildIntent(app, position, "sections_news", "News")
        ).setup().get()
        val button = { screen.findViewById<View>(R.id.article_detail_bottom_toolbar_bookmarks) }
        val pager = screen.findViewById<ViewPager>(R.id.article_detail_pager)
        // The button acts on the article the pager shows.
        AppHost.runUntil { button()?.isShown == true && pager.currentItem == position && (pager.adapter?.count ?: 0) > position }
        button()!!.performClick()
        // isActivated marks the button's bookmarked state; the click acts through async work, so
        // the test waits for it.
        AppHost.runUntil { button()!!.isActivated }
        assertTrue(button()!!.isActivated)
    }

    private fun MainMirrorActivity.bookmarksTab(): BookmarksFragment {
        findViewById<View>(R.id.navigation_bookmarks).performClick()
        // The tab's fragment can be read once it is resumed; single() fails if more than one is
        // attached.
        AppHost.runUntil { supportFragmentManager.fragments.any { it is BookmarksFragment && it.isResumed } }
        return supportFragmentManager.fragments.filterIsInstance<BookmarksFragment>().single()
    }

    private fun BookmarksFragment.titles() = texts(view, R.id.teaser_title)

    /**
     * Indexes the RecyclerView's attached children, not adapter positions, so index 0 is the top
     * visible row.
     */
    private fun BookmarksFragment.row(index: Int) =
        requireView().findViewById<RecyclerView>(R.id.bookmarks_list_recycler_view).getChildAt(index)

    /**
     * Blocks on the first emission on an io thread and returns the ids in the store's order.
     */
    private fun storedIds() = app.sessionManager.getBookmarkedArticles()
        .subscribeOn(Schedulers.io()).blockingFirst().map { it.articleId }

    @Test
    fun bookmarksFromTheArticleToolbarAreListedAndOneRemovedWithoutUndoStaysGoneATapOpensTheArticle() {
        signIn("u-1")
        // Position 1 is bookmarked first, then position 0, which fixes the listed order below.
        bookmarkFromArticleToolbar(1)
        bookmarkFromArticleToolbar(0)

        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        val tab = main.bookmarksTab()
        AppHost.runUntil { tab.titles().size == 2 }
        // In the order they were bookmarked.
        assertEquals(listOf("Council approves new budget", "Harbour reopens after two years of works"), tab.titles())

        // Row 0 is 102, so only 101 is left after the removal.
        tab.row(0).findViewById<View>(R.id.btn_teaser_bookmark).performClick()
        AppHost.runUntil { tab.titles().size == 1 }
        assertEquals(listOf("Bookmark removed"), texts(main.window.decorView, MaterialR.id.snackbar_text))
        assertEquals(listOf("Undo"), texts(main.window.decorView, MaterialR.id.snackbar_action))
        // The undo window (3 s) passes.
        val windowEnd = System.currentTimeMillis() + 3500
        // Waits on the clock for half a second past the window, so the snackbar has gone and the
        // removal is final.
        AppHost.runUntil { System.currentTimeMillis() > windowEnd }
        assertEquals(emptyList<String>(), texts(main.window.decorView, MaterialR.id.snackbar_text))
        assertEquals(listOf("Harbour reopens after two years of works"), tab.titles())
        assertEquals(listOf("101"), storedIds())

        // A tap on a row opens the single-article screen with the article in its "article_ui"
        // extra.
        tab.row(0).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(SingleArticleActivity::class.java.name, opened.component?.className)
        assertEquals("101", opened.getParcelableExtra<ArticleUi>("article_ui")?.articleId)
    }

    @Test
    fun theTabShowsTheSignedOutOrSignedInEmptyState() {
        val signedOut = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get().bookmarksTab()
        AppHost.runUntil { signedOut.view?.findViewById<View>(R.id.bookmarks_empty_list_not_logged)?.isShown == true }
        assertTrue(signedOut.requireView().findViewById<View>(R.id.bookmarks_empty_list_not_logged_button).isShown)
        assertNull(signedOut.requireView().findViewById<View>(R.id.bookmarks_empty_list_logged))

        signIn("u-1")
        // A new main screen is built after signing in so the tab reads the stored user.
        val signedIn = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get().bookmarksTab()
        AppHost.runUntil { signedIn.view?.findViewById<View>(R.id.bookmarks_empty_list_logged)?.isShown == true }
        assertTrue(signedIn.requireView().findViewById<View>(R.id.bookmarks_empty_list_logged).isShown)
        assertNull(signedIn.requireView().findViewById<View>(R.id.bookmarks_empty_list_not_logged))
    }

    @Test
    fun bookmarksAreKeptPerUserInTheOrderMadeAndAnUndoneRemovalComesBack() {
        val repository = app.sessionManager
        fun add(id: String) = repository.addArticleBookmarks(listOf(id)).subscribeOn(Schedulers.io()).blockingAwait()
        signIn("u-1")
        add("102")
        add("101")
        assertEquals(listOf("102", "101"), storedIds())

        // Another user sees none of them, and removing one of them leaves the first user's.
        signIn("u-2")
        assertEquals(emptyList<String>(), storedIds())
        add("103")
        // 101 is in u-1's list only; removing it as u-2 leaves u-1's list as it was.
        repository.removeArticleBookmarks(listOf("101")).subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(listOf("103"), storedIds())
        signIn("u-1")
        assertEquals(listOf("102", "101"), storedIds())

        // Undo within the snackbar's time brings a removed bookmark back, as the newest.
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        val tab = main.bookmarksTab()
        AppHost.runUntil { tab.titles().size == 2 }
        // Row 0 is 102; undo adds it back at the end, so the ids go from [102, 101] to [101, 102].
        tab.row(0).findViewById<View>(R.id.btn_teaser_bookmark).performClick()
        AppHost.runUntil { tab.titles().size == 1 }
        main.window.decorView.findViewById<View>(MaterialR.id.snackbar_action).performClick()
        AppHost.runUntil { tab.titles().size == 2 }
        assertEquals(listOf("Harbour reopens after two years of works", "Council approves new budget"), tab.titles())
        assertEquals(listOf("101", "102"), storedIds())
    }

    @Test
    fun anUndoAfterTwoRemovalsInARowBringsBackTheLatestOneAlone() {
        signIn("u-1")
        listOf("102", "101").forEach { app.sessionManager.addArticleBookmarks(listOf(it)).subscribeOn(Schedulers.io()).blockingAwait() }
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        val tab = main.bookmarksTab()
        AppHost.runUntil { tab.titles().size == 2 }
        // The second removal comes while the first one's undo window is still open.
        tab.row(0).findViewById<View>(R.id.btn_teaser_bookmark).performClick()
        AppHost.runUntil { tab.titles().size == 1 }
        // After the first removal, 101 has moved up to row 0.
        tab.row(0).findViewById<View>(R.id.btn_teaser_bookmark).performClick()
        AppHost.runUntil { tab.titles().isEmpty() }
        // The action belongs to the second removal's snackbar, so only 101 comes back and 102
        // stays removed.
        main.window.decorView.findViewById<View>(MaterialR.id.snackbar_action).performClick()
        AppHost.runUntil { tab.titles().size == 1 }
        assertEquals(listOf("Harbour reopens after two years of works"), tab.titles())
        assertEquals(listOf("101"), storedIds())
    }
}
