package com.solrodor.news.ui.linkdispatcher

import android.os.Looper
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.coventry.telegraph.R
import com.solrodor.news.ui.article.single.SingleArticleActivity
import host.AppHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServers
import java.time.Duration

/** Web links into the app through LinkDispatcherActivity, against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val screens = LinkIntentFactory()

    @Before
    fun startPlatform() {
        AppHost.startPlatform()
    }

    private fun view(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)

    /** Starts the dispatcher on the intent, once it is done what it started (null: nothing). */
    private fun dispatch(intent: Intent): Intent? {
        val dispatcher = Robolectric.buildActivity(LinkDispatcherActivity::class.java, intent).setup().get()
        AppHost.runUntil { dispatcher.isFinishing }
        assertTrue(dispatcher.isFinishing)
        return shadowOf(dispatcher).nextStartedActivity
    }

    private fun dispatch(url: String) = dispatch(Intent(app, LinkDispatcherActivity::class.java).setData(Uri.parse(url)))

    private fun assertOpens(expected: Intent, url: String) = assertEquals(url, expected.toUri(0), dispatch(url)?.toUri(0))

    @Test
    fun anAppLinkOpensItsScreenAndOtherHostsAreRefused() {
        // A phone hands the article's web address to the dispatcher, which opens that article.
        val link = view("https://www.site08.example/101")
        assertEquals(LinkDispatcherActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
        val article = dispatch(link)!!
        assertEquals(screens.articleIntent(app, "101").toUri(0), article.toUri(0))
        val page = Robolectric.buildActivity(SingleArticleActivity::class.java, article).setup().get()
        val heading = { page.findViewById<TextView>(R.id.article_lead_media_heading)?.text?.toString() }
        AppHost.runUntil { heading() != null }
        assertEquals("Harbour reopens after two years of works", heading())
        // The article page's messages time out, so none is left for the next test class.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        assertOpens(screens.privacyIntent(app), "https://site08.example/privacy-notice")

        // Another host is not the app's: the phone doesn't offer it the link, and the dispatcher,
        // given one all the same, opens nothing.
        assertNull(app.packageManager.resolveActivity(view("https://www.other.example/101"), 0))
        assertNull(dispatch(view("https://news.site08.example/101")))
        assertNull(dispatch("https://www.other.example/101"))
    }

    @Test
    fun theDispatcherChoosesTheScreenByThePathAndItsQuery() {
        // An id of three or more digits anywhere in the path wins over the page the path names.
        assertOpens(screens.articleIntent(app, "98765"), "https://www.site08.example/news/12/story-98765-x/privacy-notice")
        // On the alternative domain, the last run of digits is the id, however short.
        assertOpens(screens.articleIntent(app, "7"), "http://m.site08.example/news/story-12-7")
        assertOpens(screens.termsIntent(app), "https://www.site08.example/help/Terms-Conditions")
        assertOpens(screens.verificationIntent(app, "t1"), "https://www.site08.example/account?vtype=EmailVerification&vtoken=t1")
        assertOpens(screens.passwordUpdateIntent(app, ""), "https://www.site08.example/account?vtype=reset")
        val other = "https://www.site08.example/account?vtype=unsubscribe&vtoken=t2"
        assertOpens(screens.externalLinkIntent(app, other), other)
        // The account path is matched exactly; other pages of the domain open the main screen.
        assertOpens(screens.mainIntent(app), "https://www.site08.example/Account?vtype=reset")
        assertOpens(screens.mainIntent(app), "https://www.site08.example/top-10-things")
        // Only web links are taken; an article id sent as an extra needs no link.
        assertNull(dispatch("newsapp://www.site08.example/101"))
        assertNull(dispatch(Intent(app, LinkDispatcherActivity::class.java)))
        assertNull(dispatch(Intent(app, LinkDispatcherActivity::class.java).putExtra("articleID", "")))
        assertEquals(screens.articleIntent(app, "701").toUri(0),
            dispatch(Intent(app, LinkDispatcherActivity::class.java).putExtra("articleID", "701"))?.toUri(0))
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
