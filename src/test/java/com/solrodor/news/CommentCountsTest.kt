package com.solrodor.news

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.comments.CommentSiteRegistry
import app.comments.CommentsRepository
import app.teaser2.TopicFragment
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import comments.CommentsApiProvider
import comments2.CommentsCountView
import di.CommentsModule
import host.AppHost
import java.io.File
import java.time.Duration
import okhttp3.OkHttpClient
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

/** The app as started after the developer options turned on dev mode and the remote flag enable_teaser_comments (kept over restarts). */
class TeaserCommentsOnApp : MirrorApp() {
    override fun onCreate() {
        getSharedPreferences("remote_configs_dev", Context.MODE_PRIVATE).edit()
            .putBoolean("key_dev_mode_enabled", true).putBoolean("enable_teaser_comments", true).commit()
        super.onCreate()
    }
}

/** Comment counts from the comments API's stand-in under teasers and articles, and the repository's cache and bulk rules. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp", instrumentedPackages = ["common"])
class CommentCountsTest {

    @get:Rule
    val data = TemporaryFolder()

    private val site = CommentSiteRegistry.getSiteInfoByHost().getValue("www.site08.example")

    private fun countFile(article: String) = File(data.root,
        "comments/v4/livecomments/${site.siteId}/11111111-1111-4111-8111-000000000$article/comments/visible/count.json")

    @After
    fun stop() {
        // The pages' messages time out, so none is left for the next test class.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        AppHost.stopServing()
    }

    /** Each teaser as title:count, "comment" when only the comment button shows, "-" when neither. */
    private fun counts(feed: TopicFragment): List<String> {
        val list = feed.requireView().findViewById<RecyclerView>(R.id.teaser_list)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.teaser_title) != null }
            .map { teaser ->
                val count = teaser.findViewById<TextView>(R.id.tv_teaser_comments_count)
                teaser.findViewById<TextView>(R.id.teaser_title).text.toString() + ":" + when {
                    count.visibility == View.VISIBLE -> count.text
                    teaser.findViewById<View>(R.id.btn_teaser_comment).visibility == View.VISIBLE -> "comment"
                    else -> "-"
                }
            }
    }

    /** The count row's texts on the pager's page at index, once its count has loaded. */
    private fun pageCount(detail: ArticleDetailActivity, index: Int, expected: List<String>): List<String> {
        fun row(): CommentsCountView? {
            val recycler = detail.findViewById<ViewPager>(R.id.article_detail_pager).getChildAt(index)
                ?.findViewById<RecyclerView>(R.id.recyclerView) ?: return null
            recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
            return (0 until recycler.childCount).map { recycler.getChildAt(it) }.filterIsInstance<CommentsCountView>().firstOrNull()
        }
        fun texts() = row()?.let { listOf(it.findViewById<TextView>(R.id.count_text).text.toString(), it.findViewById<TextView>(R.id.button).text.toString()) }
        AppHost.runUntil { texts() == expected }
        return texts().orEmpty()
    }

    /** The teasers' comments are on in dev mode with the remote flag enable_teaser_comments. */
    @Test
    @Config(application = TeaserCommentsOnApp::class)
    fun teasersAndArticlePagesShowTheCountsTheCommentsServerHolds() {
        AppHost.launchOnCopy(data.root)
        val screen = Robolectric.buildActivity(TopicDetailActivity::class.java,
            TopicDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "sections_news", "News")).setup().get()
        val feed = screen.supportFragmentManager.fragments.filterIsInstance<TopicFragment>().single()
        AppHost.runUntil { counts(feed).firstOrNull()?.endsWith(":12") == true }
        // 102 has comments on and none yet; 103 has them off.
        assertEquals(listOf("Harbour reopens after two years of works:12", "Council approves new budget:comment",
            "Saturday market moves to the riverside:-"), counts(feed))

        feed.requireView().findViewById<RecyclerView>(R.id.teaser_list).getChildAt(0).performClick()
        AppHost.runUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val detail = Robolectric.buildActivity(ArticleDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals(listOf("12 comments", "View comments"), pageCount(detail, 0, listOf("12 comments", "View comments")))
        detail.findViewById<ViewPager>(R.id.article_detail_pager).currentItem = 1
        assertEquals(listOf("0 comments", "Comment"), pageCount(detail, 1, listOf("0 comments", "Comment")))
    }

    private fun repository(): CommentsRepository {
        AppHost.serveCopy(data.root)
        CommentsModule.config = CommentsModule.Config(OkHttpClient())
        return CommentsRepository.VfCommentsRepository(CommentsApiProvider().createCommentsApi())
    }

    private fun CommentsRepository.count(article: String, host: String = "www.site08.example"): List<Int> =
        getCommentsCount(article, "https://$host/$article").onErrorResumeNext(io.reactivex.Observable.empty()).toList().blockingGet()

    private fun article(row: String, id: String) = ArticleUi(row, null, id, null, null, null, 0L, 0L, emptyList(), null, null,
        null, null, null, "https://www.site08.example/$id", null, null, null, emptyList(), null, true, false, false)

    /** A count is served from the cache until it is more than 30 minutes old; a failed load is asked again; a host the registry lacks gives nothing. */
    @Test
    fun aCountIsKeptThirtyMinutesAFailedLoadIsNotKeptAndAnUnknownHostIsNotAsked() {
        val repository = repository()
        assertEquals(listOf(12), repository.count("101"))
        countFile("101").writeText("""{"total": 13}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))
        assertEquals(listOf(12), repository.count("101"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(listOf(13), repository.count("101"))

        val saved = countFile("201").readText()
        countFile("201").delete()
        assertEquals(emptyList<Int>(), repository.count("201"))
        countFile("201").writeText(saved)
        assertEquals(listOf(3), repository.count("201"))

        assertEquals(emptyList<Int>(), repository.count("101", host = "www.unlisted.example"))
    }

    /** A bulk answer fills the single counts' cache, under the article ids, for the containers asked for only. */
    @Test
    fun aBulkLoadKeepsTheCountsOfTheContainersItAskedForUnderTheirArticleIds() {
        val repository = repository()
        val asked = mapOf("coventrytelegraph-prod-101" to article("1", "101"))
        val answered = repository.getBulkCommentsCount2(site, asked, "https://www.site08.example/101").blockingGet()
        assertEquals(listOf("coventrytelegraph-prod-101" to 12, "coventrytelegraph-prod-102" to 0, "coventrytelegraph-prod-201" to 3),
            answered.map { it.containerId to it.commentCount })

        countFile("101").writeText("""{"total": 40}""")
        countFile("201").writeText("""{"total": 50}""")
        // 101 comes from the bulk's answer, kept under the article id; 201 was not asked for, so it is loaded.
        assertEquals(listOf(12), repository.count("101"))
        assertEquals(listOf(50), repository.count("201"))
    }
}
