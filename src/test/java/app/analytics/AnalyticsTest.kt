package app.analytics

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coventry.telegraph.R
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import host.AppHost
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServers
import timber.log.Timber

/** What the trackers log as the app is used, read from the analytics stand-ins' log lines (J48). */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private val logged = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            synchronized(logged) { logged += message }
        }
    }

    @Before
    fun start() {
        AppHost.startPlatform()
        Timber.plant(tree)
    }

    @After
    fun stop() = Timber.uproot(tree)

    private fun events(name: String) = synchronized(logged) { logged.filter { it.contains(name) } }

    /**
     * The topic tab shown at start logs its screen view and topic event; the article page logs its
     * open to Chartbeat, and its article view, with the article's id and author, once it is left.
     */
    @Test
    fun openingATopicAndAnArticleLogsTheirEvents() {
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        val teaser = { main.findViewById<RecyclerView>(R.id.teaser_list)?.getChildAt(0) }
        AppHost.runUntil { teaser()?.findViewById<TextView>(R.id.teaser_title)?.text?.isNotEmpty() == true }
        teaser()!!.performClick()
        AppHost.runUntil { shadowOf(main).peekNextStartedActivity() != null }
        val article = Robolectric.buildActivity(ArticleDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        AppHost.runUntil { events("trackArticleOpened").isNotEmpty() }
        article.pause().stop().destroy()
        AppHost.runUntil { events("article_view").isNotEmpty() }

        assertTrue(events("screen_view").any { it.contains("screen_name=Top stories") })
        assertTrue(events("apps_topic_opened").any { it.contains("topic_name=Top stories") })
        assertTrue(events("trackArticleOpened").any { it.contains("Harbour reopens after two years of works, sections_topStories, Jane Doe") })
        val view = events("event article_view").single()
        assertTrue(view, view.contains("articleId=101") && view.contains("authorName=JANE DOE") && view.contains("publishDate=2024-05-14"))
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
