/*
 * Drives the Stories tab and the topic feed screen through their views, on the data the rule
 * provides, and checks what they show and which screens they start. Small helpers find a
 * TopicFragment by its topicKey, read the teaser titles that exist as views, and open a
 * TopicDetailActivity for one key. Loading is asynchronous, so each test first waits with
 * AppHost.runUntil for the state it then asserts. The last test rewrites a topic file under
 * data.root and then fires the feed's refresh listener.
 */
package com.solrodor.news

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.auth.SharedPrefsUserStorage
import app.teaser2.TopicFragment
import com.coventry.telegraph.R
import com.google.android.material.tabs.TabLayout
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import host.AppHost
import io.reactivex.schedulers.Schedulers
import login.dialog.LoginDialogFragment
import java.io.File
import org.junit.Assert.assertEquals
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
import views.StateView

/** The Stories tab and its topic feeds on a copy of the stand-in server's data. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class StoriesTabTest {

    /**
     * The rule wraps every test, and its root directory is the one that topics points to and that
     * the refresh test edits.
     */
    @get:Rule
    val data = AppHost.LaunchOnCopy()

    private val topics get() = File(data.root, "content/topics")

    /**
     * Searches both the child and the parent fragment manager, so a page is found wherever the
     * pager's adapter added it. Returns null while no page with that key exists yet; titles()
     * accepts that null, so callers can poll inside runUntil before the page is created.
     */
    private fun Fragment.page(key: String): TopicFragment? =
        (childFragmentManager.fragments + parentFragmentManager.fragments)
            .filterIsInstance<TopicFragment>().firstOrNull { it.topicKey == key }

    /**
     * Reads every teaser_title TextView under the page's view, in the order AppHost.views yields
     * them. Only rows that exist as views count, so sizes such as 3 depend on the rows being laid
     * out on the tall screen set by the Config qualifier.
     */
    private fun titles(page: TopicFragment?): List<String> =
        AppHost.views(page?.view) { it is TextView && it.id == R.id.teaser_title }.map { (it as TextView).text.toString() }

    /**
     * Passes the key as both arguments after the context. setup() takes the activity through
     * create, start and resume before it is returned.
     */
    private fun topicScreen(key: String): TopicDetailActivity =
        Robolectric.buildActivity(
            TopicDetailActivity::class.java,
            TopicDetailActivity.newIntent(RuntimeEnvironment.getApplication(), key, key)
        ).setup().get()

    /**
     * single() fails the test if the screen holds no TopicFragment or more than one.
     */
    private fun TopicDetailActivity.feed() =
        supportFragmentManager.fragments.filterIsInstance<TopicFragment>().single()

    /**
     * Returns the StateView's state constant, which the empty-feed test compares with
     * StateView.STATE_ERROR.
     */
    private fun TopicFragment.state() = requireView().findViewById<StateView>(R.id.state_view).getState()

    @Test
    fun aTapOnATopicTabShowsThatTopicsTeasers() {
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        // The tabs are added asynchronously, so tab index 2 can be selected only once all three
        // exist.
        AppHost.runUntil { tabs.tabCount == 3 }
        tabs.getTabAt(2)!!.select()
        // The pager's host fragment is the one whose view contains topics_pager_root; page() then
        // looks for the sport page through its fragment managers.
        val pager = main.supportFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.topics_pager_root) != null }
        AppHost.runUntil { titles(pager.page("sections_sport")).isNotEmpty() }
        // Selecting tab 2 must also move the ViewPager to item 2, and the sport page must list its
        // two teasers in the served order.
        assertEquals(2, main.findViewById<ViewPager>(R.id.topics_pager_root).currentItem)
        assertEquals(listOf("City win the cup in extra time", "Stadium roof to be replaced"), titles(pager.page("sections_sport")))
    }

    @Test
    fun aTopicFeedListsItsTeasersNewestFirstATapOpensTheArticleAndTheBookmarkAsksToSignIn() {
        val feed = topicScreen("sections_news").feed()
        // News is expected to hold exactly three teasers, newest first.
        AppHost.runUntil { titles(feed).size == 3 }
        assertEquals(
            listOf("Harbour reopens after two years of works", "Council approves new budget", "Saturday market moves to the riverside"),
            titles(feed)
        )
        // The activity is captured here so that the shadow can check which activity the tap
        // starts.
        val screen = feed.requireActivity()
        // Clicks the first child of teaser_list. peekNextStartedActivity waits without consuming
        // the intent, and nextStartedActivity then takes it for the check.
        feed.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.teaser_list).getChildAt(0).performClick()
        AppHost.runUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(ArticleDetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)

        // Signed out, the bookmark button asks the user to sign in first.
        feed.requireView().findViewById<View>(R.id.btn_teaser_bookmark).performClick()
        // The dialog must be resumed, not merely added, so the wait lasts until it is actually on
        // screen.
        AppHost.runUntil { (screen as TopicDetailActivity).supportFragmentManager.fragments.any { it is LoginDialogFragment && it.isResumed } }
        assertTrue((screen as TopicDetailActivity).supportFragmentManager.fragments.any { it is LoginDialogFragment && it.isResumed })
    }

    @Test
    fun aSignedInUserWithOrWithoutANicknameBookmarksATeaserWithoutBeingAskedToSignIn() {
        val app = RuntimeEnvironment.getApplication() as MirrorApp
        // Each user taps in a feed of its own, so each gets a bookmark of its own.
        for ((nickName, topic, id) in listOf(Triple("ann", "sections_news", "101"), Triple("", "sections_sport", "201"))) {
            // Stores a signed-in user before the screen opens. The second pass uses an empty
            // nickname, to cover both cases.
            SharedPrefsUserStorage(app).saveUser(
                UserInfo("u-$id", "Ann", "Lee", "ann@example.com", "", nickName, setOf(SocialProvider.EmailProvider), true)
            )
            val feed = topicScreen(topic).feed()
            AppHost.runUntil { titles(feed).isNotEmpty() }
            // findViewById returns the first bookmark button in the view tree, which belongs to
            // the top teaser, so that teaser's id is what must be stored.
            feed.requireView().findViewById<View>(R.id.btn_teaser_bookmark).performClick()
            val prompt = { feed.parentFragmentManager.fragments.any { it is LoginDialogFragment } }
            val stored = { app.sessionManager.getBookmarkedArticles().subscribeOn(Schedulers.io()).blockingFirst().map { it.articleId } }
            // Waits for either outcome, so a login prompt shown by mistake ends the wait as soon
            // as the bookmark would have.
            AppHost.runUntil { prompt() || stored().isNotEmpty() }
            // The topic is the assertion message, naming which pass failed.
            assertEquals(topic, false, prompt())
            assertEquals(topic, listOf(id), stored())
        }
    }

    @Test
    fun aFeedWithNothingStoredShowsItsErrorStateAndPullToRefreshShowsNewTeasers() {
        val empty = topicScreen("sections_culture").feed()
        // Culture has nothing stored, so its feed is expected to settle in the error state.
        AppHost.runUntil { empty.state() == StateView.STATE_ERROR }
        assertEquals(StateView.STATE_ERROR, empty.state())

        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        val pager = main.supportFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.topics_pager_root) != null }
        // Waits until the news page from the pager lists all three teasers before the served file
        // is changed.
        AppHost.runUntil { titles(pager.page("sections_news")).size == 3 }
        val news = pager.page("sections_news")!!
        val file = File(topics, "news.json")
        // Edits the copy on disk so that the next fetch of news returns a changed first teaser.
        file.writeText(file.readText().replace("Harbour reopens after two years of works", "Harbour opens a ferry line").replace("101-1", "news-101-2"))
        val refresh = news.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        // setRefreshing(true) does not call the listener, so the private mListener is read by
        // reflection and its onRefresh() is invoked directly, as a pull gesture would do.
        refresh.isRefreshing = true
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        AppHost.runUntil { "Harbour opens a ferry line" in titles(news) }
        // On failure, the message shows the titles listed at that moment.
        assertTrue(titles(news).toString(), "Harbour opens a ferry line" in titles(news))
    }
}
