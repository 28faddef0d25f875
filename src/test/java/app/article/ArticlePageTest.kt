package app.article

import android.app.Application
import android.content.DialogInterface
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.article.content.ActionHolder
import app.article.content.BrightcoveHolder
import app.article.content.ArticleFooterHolder
import app.article.content.FactboxViewHolder
import app.article.content.FooterHolder
import app.article.content.ShareBarHolder
import app.articlecontent.ArticleDetailContentAdapter
import app.auth.SharedPrefsUserStorage
import app.remoteconfig.SharedRemoteConfig
import com.coventry.telegraph.R
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.article.pager.ArticleDetailPageAdapter
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.gallery.list.PhotoGalleryActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.video.brightcove.BrightcoveFullScreenVideoActivity
import com.solrodor.news.ui.video.jwplayer.JwPlayerActivity
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import sso.model.SocialProvider
import sso.model.UserInfo
import stubs.server.StubServers
import teaser.TeaserView

/** An article's page as a tapped teaser opens it, against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
class ArticlePageTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val platform = AppHost.OnPlatform()

    private fun firstTeaser(view: View): TeaserView? {
        if (view is TeaserView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) firstTeaser(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Opens the main screen, taps its first teaser and opens the pager it starts, its page loaded. */
    private fun openFirstArticle(): ArticleDetailActivity {
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        AppHost.runUntil { firstTeaser(main.window.decorView)?.findViewById<TextView>(R.id.teaser_title)?.text?.isNotEmpty() == true }
        firstTeaser(main.window.decorView)!!.performClick()
        AppHost.runUntil { shadowOf(main).peekNextStartedActivity() != null }
        val detail = Robolectric.buildActivity(ArticleDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppHost.runUntil { (page(detail, 0)?.adapter as ArticleDetailContentAdapter?)?.isLoaded == true }
        return detail
    }

    /** Opens the article with [id] on its own screen, as a link to it does, its page loaded. */
    private fun openById(id: String): SingleArticleActivity {
        val intent = android.content.Intent(app, SingleArticleActivity::class.java).putExtra("article_id", id)
        val single = Robolectric.buildActivity(SingleArticleActivity::class.java, intent).setup().get()
        AppHost.runUntil { (single.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as ArticleDetailContentAdapter?)?.isLoaded == true }
        return single
    }

    private fun page(detail: ArticleDetailActivity, index: Int): RecyclerView? =
        detail.findViewById<ViewPager>(R.id.article_detail_pager).getChildAt(index)?.findViewById(R.id.recyclerView)

    /**
     * Scrolls to the page's items in turn and returns the first holder, bound to its item, that
     * [matches]; [matches] sees each item's holder while it shows that item.
     */
    private fun find(recycler: RecyclerView, matches: (RecyclerView.ViewHolder) -> Boolean): RecyclerView.ViewHolder? {
        for (position in 0 until recycler.adapter!!.itemCount) {
            recycler.scrollToPosition(position)
            // an empty row (the in-read advert's) never lays out a holder: it gets five seconds
            val end = System.currentTimeMillis() + 5_000
            AppHost.runUntil { recycler.findViewHolderForAdapterPosition(position) != null || System.currentTimeMillis() > end }
            val holder = recycler.findViewHolderForAdapterPosition(position)
            if (holder != null && matches(holder)) return holder
        }
        return null
    }

    private fun texts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The tapped teaser's page shows the article's lead (headline, byline, time), its
     * paragraphs with their link and bullet list, its picture with the credit, and its factbox;
     * the next page is the topic's next article.
     */
    @Test
    fun aTappedTeaserShowsTheArticlesBodyAndTheNextPageTheNextArticle() {
        val detail = openFirstArticle()
        val recycler = page(detail, 0)!!
        val lead = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Harbour reopens after two years of works", lead.findViewById<TextView>(R.id.article_lead_media_heading).text.toString())
        assertEquals("By Jane Doe", lead.findViewById<TextView>(R.id.article_lead_media_author_name).text.toString())
        assertTrue(lead.findViewById<TextView>(R.id.article_lead_media_timestamp).text.isNotEmpty())

        val shown = mutableListOf<Pair<RecyclerView.ViewHolder, List<CharSequence>>>()
        find(recycler) { shown += it to texts(it.itemView); false }
        val text = shown.flatMap { it.second }
        val link = text.firstOrNull { it.contains("city council") } as Spanned?
        assertNotNull(text.toString(), link)
        assertEquals("https://www.site08.example/council", link!!.getSpans(0, link.length, URLSpan::class.java).single().url)
        assertTrue(text.any { it.contains("a longer quay") && it.contains("new cranes") })
        val picture = shown.filter { it.first is ActionHolder }.map { it.second.map(CharSequence::toString) }
        assertTrue(picture.toString(), picture.any { "Boats returned on the first morning" in it && it.any { line -> line.contains("Jane Doe") } })
        val factbox = shown.single { it.first is FactboxViewHolder }.second.map(CharSequence::toString)
        assertEquals("The harbour in numbers", factbox.first())
        assertTrue(factbox.toString(), factbox.any { it.contains("300 berths") })

        detail.findViewById<ViewPager>(R.id.article_detail_pager).currentItem = 1
        AppHost.runUntil { (page(detail, 1)?.adapter as ArticleDetailContentAdapter?)?.isLoaded == true }
        assertEquals("City win the cup in extra time",
            page(detail, 1)!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.article_lead_media_heading).text.toString())
    }

    /** A tap on the body's video starts the Brightcove player, one on its gallery the gallery. */
    @Test
    fun aTapOnTheVideoOrGalleryStartsItsScreen() {
        val detail = openFirstArticle()
        val recycler = page(detail, 0)!!
        find(recycler) { it is BrightcoveHolder }!!.itemView.performClick()
        AppHost.runUntil { shadowOf(detail).peekNextStartedActivity() != null }
        assertEquals(BrightcoveFullScreenVideoActivity::class.java.name, shadowOf(detail).nextStartedActivity?.component?.className)

        recycler.scrollToPosition(0)
        find(recycler) { it is ActionHolder && texts(it.itemView).any { line -> line.contains("The harbour today") } }!!.itemView.performClick()
        AppHost.runUntil { shadowOf(detail).peekNextStartedActivity() != null }
        assertEquals(PhotoGalleryActivity::class.java.name, shadowOf(detail).nextStartedActivity?.component?.className)
    }

    /**
     * On an article with a YouTube and a JW Player video (stand-in article 301, opened by id),
     * a tap on the first opens it on YouTube, one on the second starts the JW Player screen.
     */
    @Test
    fun aTapOnAYoutubeOrJwPlayerVideoOpensItsPlayer() {
        val single = openById("301")
        val recycler = { single.findViewById<RecyclerView>(R.id.recyclerView) }
        find(recycler()) { it is ShareBarHolder }!!.itemView.performClick()
        AppHost.runUntil { shadowOf(single).peekNextStartedActivity() != null }
        assertEquals("https://www.youtube.com/watch?v=regatta-from-the-quay", shadowOf(single).nextStartedActivity.dataString)

        find(recycler()) { it is FooterHolder }!!.itemView.performClick()
        AppHost.runUntil { shadowOf(single).peekNextStartedActivity() != null }
        val jw = shadowOf(single).nextStartedActivity
        assertEquals(JwPlayerActivity::class.java.name, jw.component?.className)
        assertEquals("regatta-on-board", jw.getStringExtra(JwPlayerActivity.EXTRA_VIDEO_ID))
    }

    /**
     * On an article with an Instagram post and a tweet (stand-in article 302, opened by id),
     * the body shows with the post's markup from the oEmbed stand-in and the tweet's embed page.
     */
    @Test
    fun anArticleShowsItsInstagramPostAndTweet() {
        val recycler = openById("302").findViewById<RecyclerView>(R.id.recyclerView)
        val post = find(recycler) { it.itemView.findViewById<View>(R.id.instagram_webview) != null }!!.itemView.findViewById<WebView>(R.id.instagram_webview)
        assertTrue(shadowOf(post).lastLoadDataWithBaseURL.data.contains("Boats at the start line of the first regatta"))
        val tweet = find(recycler) { it.itemView.findViewById<View>(R.id.webViewLiveEvent) != null }!!.itemView.findViewById<WebView>(R.id.webViewLiveEvent)
        assertEquals("https://platform.twitter.com/embed/Tweet.html?id=1793020000000000302", shadowOf(tweet).lastLoadedUrl)
    }

    /**
     * With the more-articles flag on (dev mode), the page ends in the footer of the topic's
     * next articles; scrolling to it logs the read depth once, and a tap on a teaser in it turns
     * the pager to that article.
     */
    @Test
    @Config(application = MoreArticlesApp::class)
    fun theFooterListsTheNextArticlesTracksTheReadDepthAndOpensOne() {
        val detail = openFirstArticle()
        val recycler = page(detail, 0)!!
        // A scroll that settles on the page's end, as a reader's fling does, shows the footer.
        recycler.smoothScrollToPosition(recycler.adapter!!.itemCount - 1)
        val footer = { (0 until recycler.childCount).map { recycler.getChildViewHolder(recycler.getChildAt(it)) }.firstOrNull { it is ArticleFooterHolder }?.itemView }
        val titles = { footer()?.let { texts(it).map(CharSequence::toString) }.orEmpty() }
        AppHost.runUntil { "City win the cup in extra time" in titles() }
        assertTrue(titles().toString(), "City win the cup in extra time" in titles())
        assertFalse(titles().contains("Harbour reopens after two years of works"))
        val seen = { ShadowLog.getLogs().map { it.msg }.filter { it.contains("apps_footer_visible") } }
        AppHost.runUntil { seen().isNotEmpty() }
        assertTrue(seen().toString(), seen().single().contains("article_id=101"))

        val teaser = firstTeaser(footer()!!)!!
        val opened = teaser.findViewById<TextView>(R.id.teaser_title).text.toString()
        teaser.performClick()
        val pager = detail.findViewById<ViewPager>(R.id.article_detail_pager)
        AppHost.runUntil { pager.currentItem != 0 }
        assertEquals(opened, (pager.adapter as ArticleDetailPageAdapter).getArticle(pager.currentItem)?.title)
    }

    /**
     * An article whose body ends with a portrait picture without a caption and a short paragraph
     * (stand-in article 301 so changed, on a copy of the data) shows both.
     */
    @Test
    fun aBodyEndingInAnUncaptionedPortraitPictureAndAParagraphShowsBoth() {
        val copy = kotlin.io.path.createTempDirectory().toFile()
        StubServers.stop()
        AppHost.serveCopy(copy)
        try {
            val file = java.io.File(copy, "content/articles/301.json")
            val article = org.json.JSONObject(file.readText())
            article.put("included", org.json.JSONArray().put(article.getJSONArray("included")[0])
                .put(org.json.JSONObject("""{"data": {"type": "image", "attributes": {"width": 360, "height": 640}, "links": {"url": "http://127.0.0.1:8080/images/harbour.png"}}}"""))
                .put(org.json.JSONObject("""{"data": {"type": "paragraph", "attributes": {"body": "<p>The quay at dusk.</p>"}}}""")))
            file.writeText(article.toString())
            val shown = mutableListOf<Pair<RecyclerView.ViewHolder, List<String>>>()
            find(openById("301").findViewById(R.id.recyclerView)) { shown += it to texts(it.itemView).map(CharSequence::toString); false }
            // The picture, then the paragraph.
            assertTrue(shown.toString(), shown.indexOfFirst { it.first is ActionHolder } in 0 until shown.indexOfFirst { "The quay at dusk." in it.second })
        } finally {
            AppHost.stopServing()
            StubServers.start()
            copy.deleteRecursively()
        }
    }

    /** The app with dev mode and the more-articles flag on from its start, as the app reads them then. */
    class MoreArticlesApp : MirrorApp() {
        override fun onCreate() {
            SharedRemoteConfig(this).apply { setDevModeEnabled(true); setBoolean("enable_more_articles", true) }
            super.onCreate()
        }
    }

    /** An article id the server doesn't hold ends in the app's dialog that the article can't be had. */
    @Test
    fun anArticleTheServerLacksShowsTheNoArticleDialog() {
        val intent = android.content.Intent(app, SingleArticleActivity::class.java).putExtra("article_id", "news-999")
        Robolectric.buildActivity(SingleArticleActivity::class.java, intent).setup()
        // The request's 404 is an error the app offers to retry (SingleArticleController.trackError).
        val message = app.getString(R.string.dialog_error_no_article_with_retry)
        val shown = { ShadowDialog.getShownDialogs().filter { it.isShowing }.map { texts(it.window!!.decorView).map(CharSequence::toString) } }
        AppHost.runUntil { shown().any { message in it } }
        assertTrue(shown().toString(), shown().any { message in it })
    }

    /** The presenter drops toolbar taps that come within 500 ms of the one it handled last. */
    private fun afterTheToolbarsThrottle() {
        val end = System.currentTimeMillis() + 600
        AppHost.runUntil { System.currentTimeMillis() > end }
    }

    /**
     * The text-size dialog's new size reaches the body's paragraphs; signed in, the bookmark
     * button is activated by a tap and deactivated by the next.
     */
    @Test
    fun theToolbarResizesTheBodyAndTogglesTheBookmark() {
        SharedPrefsUserStorage(app).saveUser(
            UserInfo("u-1", "Ann", "Lee", "ann@example.com", "", "ann", setOf(SocialProvider.EmailProvider), true)
        )
        val detail = openFirstArticle()
        val recycler = page(detail, 0)!!
        val paragraph = { (find(recycler) { it.itemView is ParagraphContentTypeView }!!.itemView as TextView).textSize }
        val before = paragraph()

        detail.findViewById<View>(R.id.article_detail_bottom_toolbar_text_resize).performClick()
        AppHost.runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.text_size_seekbar) != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<SeekBar>(R.id.text_size_seekbar)!!.progress = 4
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.runUntil { paragraph() > before }
        assertTrue("$before -> ${paragraph()}", paragraph() > before)

        val bookmark = detail.findViewById<View>(R.id.article_detail_bottom_toolbar_bookmarks)
        assertFalse(bookmark.isActivated)
        afterTheToolbarsThrottle()
        bookmark.performClick()
        AppHost.runUntil { bookmark.isActivated }
        assertTrue(bookmark.isActivated)
        afterTheToolbarsThrottle()
        bookmark.performClick()
        AppHost.runUntil { !bookmark.isActivated }
        assertFalse(bookmark.isActivated)
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
