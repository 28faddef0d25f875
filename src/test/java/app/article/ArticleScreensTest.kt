package app.article

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.articlecontent.ArticleDetailContentAdapter
import com.coventry.telegraph.R
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import host.AppHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServers
import teaser.TeaserView

/** The article screens as the app reaches them, against the stand-in servers (J09-J14). */
@RunWith(RobolectricTestRunner::class)
class ArticleScreensTest {

    @Before
    fun startPlatform() {
        AppHost.installProviders()
        AppHost.bindServices()
        AppHost.showStatusBar()
    }

    /** Runs the main looper until [done] holds or twenty seconds pass. */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun firstTeaser(view: View): TeaserView? {
        if (view is TeaserView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) firstTeaser(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * A tap on a teaser opens the topic's article pager at that article; its page imports the
     * article's stored response at once and shows the body.
     */
    @Test
    fun aTappedTeaserOpensItsArticleWithItsBody() {
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        runUntil { firstTeaser(main.window.decorView)?.findViewById<TextView>(R.id.teaser_title)?.text?.isNotEmpty() == true }
        firstTeaser(main.window.decorView)!!.performClick()
        runUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, intent.component?.className)

        val detail = Robolectric.buildActivity(ArticleDetailActivity::class.java, intent).setup().get()
        val pager = detail.findViewById<ViewPager>(R.id.article_detail_pager)
        val page = { pager.getChildAt(0)?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as ArticleDetailContentAdapter? }
        runUntil { page()?.isLoaded == true }
        assertTrue(page()!!.isLoaded)
        assertEquals("Harbour reopens after two years of works",
            pager.getChildAt(0).findViewById<TextView>(R.id.article_lead_media_heading).text.toString())
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
