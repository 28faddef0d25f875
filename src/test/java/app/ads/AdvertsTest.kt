package app.ads

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.article.content.AdBannerHolder
import app.article.content.TaboolaHolder
import app.article.content.TeadsAdHolder
import app.articlecontent.ArticleDetailContentAdapter
import app.teaser.ui.AdViewHolder
import app.teaser2.TopicFragment
import com.coventry.telegraph.R
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** Adverts in the topic feeds and article pages, and Taboola's recommendations. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AdvertsTest {

    @get:Rule
    val data = TemporaryFolder()

    /** The pages' messages time out, so none is left for the next test class. */
    @After
    fun stop() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        AppHost.stopServing()
    }

    /** Serves a copy of the stand-in data whose first topic (Top stories) carries [adId] as its ad unit, and launches the app on it. */
    @Suppress("UNCHECKED_CAST")
    private fun launch(adId: String) {
        AppHost.serveCopy(data.root)
        val config = File(data.root, "content/config/com.coventry.telegraph/v1.json")
        config.writeText(config.readText().replaceFirst("\"adId\": \"\"", "\"adId\": \"$adId\""))
        AppHost.startPlatform()
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(Class.forName(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className) as Class<android.app.Activity>).setup().get()
        AppHost.runUntil { shadowOf(splash).peekNextStartedActivity() != null }
    }

    private fun holder(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        list.scrollToPosition(position)
        AppHost.runUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!
    }

    private fun feed(key: String): RecyclerView {
        val screen = Robolectric.buildActivity(
            TopicDetailActivity::class.java,
            TopicDetailActivity.newIntent(RuntimeEnvironment.getApplication(), key, key)
        ).setup().get()
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<TopicFragment>().single()
        return fragment.requireView().findViewById(R.id.teaser_list)
    }

    private fun adverts(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<AdViewHolder>()

    /**
     * A topic's feed places an advert after its first two teasers (the config's first
     * position 3), holding the stand-in's placeholder advert; a topic that names no ad unit gets
     * failed requests, and its feed shows its teasers without adverts.
     */
    @Test
    fun aTopicFeedShowsItsAdvertWhereTheTopicsFirstPositionPutsIt() {
        launch("/feed/top-stories")
        val list = feed("sections_topStories")
        AppHost.runUntil { adverts(list).isNotEmpty() }
        assertEquals(listOf(2), adverts(list).map { it.bindingAdapterPosition })
        val card = adverts(list).single().itemView.findViewById<ViewGroup>(R.id.article_detail_ad_banner)
        val ad = card.getChildAt(card.childCount - 1) as AdManagerAdView
        assertEquals("/feed/top-stories", ad.adUnitId)
        assertEquals("Ad", ad.getChildAt(0).contentDescription)

        val news = feed("sections_news")
        AppHost.runUntil { news.childCount >= 3 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(4, news.adapter?.itemCount)
        assertEquals(emptyList<AdViewHolder>(), adverts(news))
    }

    /**
     * Opens the first teaser's article, as a tap does, on data whose first topic names [adId], and
     * returns the list of the pager's [page] (the opened one, or the next) once loaded.
     */
    private fun openArticle(adId: String = "", page: Int = 0): RecyclerView {
        launch(adId)
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        AppHost.runUntil { main.window.decorView.findViewById<View>(R.id.teaser_title) != null }
        (main.window.decorView.findViewById<View>(R.id.teaser_title).parent.parent as View).performClick()
        AppHost.runUntil { shadowOf(main).peekNextStartedActivity() != null }
        val detail = Robolectric.buildActivity(ArticleDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = { detail.findViewById<ViewPager>(R.id.article_detail_pager).getChildAt(page)?.findViewById<RecyclerView>(R.id.recyclerView) }
        AppHost.runUntil { (list()?.adapter as ArticleDetailContentAdapter?)?.isLoaded == true }
        return list()!!
    }

    /**
     * An article of a topic that names an ad unit shows the stand-in's MPU advert from that
     * unit right after its body's 3rd paragraph.
     */
    @Test
    fun anArticleShowsItsMpuAdvertAfterTheThirdParagraph() {
        val list = openArticle("/articles/top-stories")
        AppHost.runUntil { (list.adapter as ArticleDetailContentAdapter).nextContent != null }
        val rows = generateSequence(0) { it + 1 }.map { holder(list, it) }.takeWhile { it !is AdBannerHolder }.toList()
        assertEquals(3, rows.count { it.itemView is ParagraphContentTypeView })
        assertEquals("The first ferry is due on Friday.", (rows.last().itemView as TextView).text.toString())
        val card = holder(list, rows.size).itemView.findViewById<ViewGroup>(R.id.article_detail_ad_banner)
        val ad = card.getChildAt(card.childCount - 1) as AdManagerAdView
        assertEquals("/articles/top-stories", ad.adUnitId)
        assertEquals(AdSize.MEDIUM_RECTANGLE, ad.adSize)
        assertEquals("Ad", ad.getChildAt(0).contentDescription)
    }

    /** An article page's in-read advert, after the lead and two body items, holds the Teads stand-in's placeholder advert. */
    @Test
    fun anArticleShowsItsInReadAdvert() {
        val teads = holder(openArticle(), 3) as TeadsAdHolder
        AppHost.runUntil { (teads.itemView as ViewGroup).childCount > 0 }
        assertEquals("Ad", (teads.itemView as ViewGroup).getChildAt(0).contentDescription)
    }

    /**
     * The recommendations block of the pager's next page, bound before its article's
     * recommendations came, lists the recommendations the stand-in server holds for it.
     */
    @Test
    fun anArticleShowsTheRecommendationsTheServerHolds() {
        val list = openArticle(page = 1)
        val adapter = list.adapter as ArticleDetailContentAdapter
        val position = (0 until adapter.itemCount).first { adapter.isPastPosition(it) }
        val recommendations = (holder(list, position) as TaboolaHolder).itemView as ViewGroup
        AppHost.runUntil { recommendations.childCount > 0 }
        assertEquals(
            listOf("Harbour works begin next month", "Cup run goes on"),
            (0 until recommendations.childCount).map { (recommendations.getChildAt(it) as TextView).text.toString() }
        )
    }
}
