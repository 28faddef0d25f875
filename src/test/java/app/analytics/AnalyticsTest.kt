package app.analytics

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di2.DependencyRegistry
import com.coventry.telegraph.R
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.video.jwplayer.JwPlayerActivity
import host.AppHost
import java.io.IOException
import java.net.UnknownHostException
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.server.StubServers
import timber.log.Timber

/** What the trackers log as the app is used, and the rules they build their events by, read from the analytics stand-ins' log lines. */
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

    /** What the app logged through Timber, then what the stand-ins logged through Android's log. */
    private fun lines() = synchronized(logged) { logged.toList() } + ShadowLog.getLogs().map { it.msg }

    private fun events(name: String) = lines().filter { it.contains(name) }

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

    /** The app's analytics hub, configured as the app's launch does it. */
    private fun module(): AnalyticsModule {
        val launch = (RuntimeEnvironment.getApplication() as MirrorApp).launchCompletable2.test()
        AppHost.runUntil { launch.isTerminated }
        return DependencyRegistry().get(AnalyticsModule::class.java)
    }

    /** The named Firebase events logged in this test, each as its parameters. */
    private fun params(name: String): List<Map<String, String>> =
        lines().mapNotNull { Regex("FirebaseAnalytics event $name \\{(.*)}").matchEntire(it)?.groupValues?.get(1) }
            .map { params -> params.split(", ").associate { it.substringBefore("=") to it.substringAfter("=") } }

    /** EventParams cuts values to 100 chars and fills empty ones; each event gets the page info and a copy of it, so the next event has the page left and none of this one's values. */
    @Test
    fun anArticleViewCutsAndFillsItsValuesAndTheNextEventCarriesOnlyThePageItLeft() {
        val module = module()
        val headline = "Harbour ".repeat(16)
        module.eventListener.trackArticleScreen("101", headline, "", 0L, "https://www.site08.example/news/harbour-101",
            AnalyticsModule.ScrollDepth.SCROLL_25_PERCENT, "harbour,transport")
        val view = params("article_view").single()
        assertEquals(headline.take(100), view["headline"])
        assertEquals("NOT-SET-IN-APP", view["authorName"])
        assertEquals("harbour", view["primaryTag"])
        // siteName:section:the URL's last segment up to its number:article id, after the page prefix.
        assertEquals(true, view["pageName"]!!.endsWith("News::harbour:101"))
        assertEquals(listOf("site08.example", "News", "NativeApp", "0"),
            listOf(view["ownerSite"], view["applicationName"], view["platform"], view["userLoggedIn"]))
        assertEquals(listOf("101"), params("apps_article_scrolled_25_pc").map { it["article_id"] })

        module.whenSplashScreen().trackOpened()
        val next = params("splash_screen_opened").single()
        assertEquals("News::harbour:101", next["previousPage"])
        assertEquals(listOf(null, null), listOf(next["articleId"], next["headline"]))
    }

    /** Video lengths fall in 30-second ranges, a whole multiple in the lower one; a video event's page is "Video". */
    @Test
    fun aVideoEventReportsItsLengthInThirtySecondRangesAndTheVideoPage() {
        val module = module()
        val ranges = listOf(30, 31, 60, 61, 0).map { seconds ->
            module.eventListener.videoListener.onVideoStart(ContentItem("news").apply { articleId = "101"; duration = seconds })
            params("video_start").last()["videoContentDuration"]
        }
        assertEquals(listOf("0 - 30", "31 - 60", "31 - 60", "61 - 90", "NOT-SET-IN-APP"), ranges)
        module.whenSplashScreen().trackOpened()
        assertEquals("Video", params("splash_screen_opened").single()["previousPage"])
    }

    /**
     * The JW Player screen's tracker takes the article and the video from the screen's extras before
     * it loads the player and reports the view, so the view, the first play and every play reach
     * Firebase with the article's id and the video's title; a pause goes out with the topic.
     */
    @Test
    fun theJwPlayerScreenReportsItsViewAndPlaysWithTheArticleAndTheVideo() {
        module()
        val extras = JwPlayerActivity.JwPlayerExtras(RuntimeEnvironment.getApplication(), "On board with the winners",
            "Sailing club films its first regatta", "301", 1, "Sport", null, "https://www.site08.example/news/regatta-films-301",
            "regatta-on-board", emptyList(), 0L, emptyList(), null, null)
        Robolectric.buildActivity(JwPlayerActivity::class.java, JwPlayerActivity.createIntent(extras)).setup().pause().resume()
        val events = listOf("video_load", "video_start", "video_initiated").map { params(it) }
        assertEquals(listOf(1, 1, 2), events.map { it.size })
        events.flatten().forEach { assertEquals(listOf("301", "On board with the winners"), listOf(it["articleId"], it["videoTitle"])) }
        assertEquals(listOf("Sport"), params("apps_video_pause").map { it["topic_name"] })
    }

    /** PlayerEventRouter.error: 4xx, 5xx and other statuses, then an unknown host or any other cause. */
    @Test
    fun anArticleLoadErrorIsLoggedByItsStatusOrElseByItsCause() {
        val listener = module().eventListener
        listener.error("1", IOException(), 404)
        listener.error("2", IOException(), 503)
        listener.error("3", IOException(), 302)
        listener.error("4", UnknownHostException(), null)
        listener.error("5", IOException(), null)
        val kinds = listOf("error_4xx", "error_5xx", "error_http", "unknown_host", "error_unknown")
        assertEquals(listOf("1", "2", "3", "4", "5"), kinds.map { params("apps_article_push_$it").single()["article_id"] })
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
