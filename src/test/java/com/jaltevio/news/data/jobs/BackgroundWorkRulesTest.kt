package com.jaltevio.news.data.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.articlecontent.ArticleDetailContentAdapter
import app.articles.ArticleStore
import app.cache2.MirrorDatabaseHelper
import app.cleandb.DbCleanupJob
import app.data.CompositeId
import app.data.TopicCache
import app.di2.DependencyRegistry
import com.coventry.telegraph.R
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import dagger.hilt.android.EntryPointAccessors
import host.AppHost
import injection.JobsDaggerEntryPoint
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServers

/** What the background work leaves stored: the bodies the article page reads, and what the clean-up keeps. */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkRulesTest {

    private val app get() = RuntimeEnvironment.getApplication() as MirrorApp
    private val db get() = DependencyRegistry().get(MirrorDatabaseHelper::class.java).writableDatabase

    @get:Rule
    val platform = AppHost.OnPlatform()

    /** The app's launch sync, and the content workers it queues run to their end. */
    private fun syncAndImport() {
        val launch = app.launchCompletable2.test()
        AppHost.runUntil { launch.isTerminated }
        launch.assertComplete()
        val infos = { WorkManager.getInstance(app).getWorkInfosByTag("ArticleContentWorker").get() }
        AppHost.runUntil { infos().isNotEmpty() && infos().all { it.state.isFinished } }
    }

    /** Stored article ids by topic key. */
    private fun storedArticles(): Map<String, List<String>> =
        db.query("article_content_type", arrayOf("article_subcategory", "article_id"), null, null, null, null, "_id").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toList()
        }.groupBy({ it.first }, { it.second })

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** After the sync, a topic's first article opens with its body while no server answers. */
    @Test
    fun afterTheSyncAnArticleOpensWithItsBodyWithNoServer() {
        syncAndImport()
        StubServers.stop()
        try {
            val intent = ArticleDetailActivity.buildIntent(app, 0, "sections_news", "News")
            val detail = Robolectric.buildActivity(ArticleDetailActivity::class.java, intent).setup().get()
            val page = { detail.findViewById<ViewPager>(R.id.article_detail_pager).getChildAt(0)?.findViewById<RecyclerView>(R.id.recyclerView) }
            AppHost.runUntil { (page()?.adapter as ArticleDetailContentAdapter?)?.isLoaded == true }
            val recycler = page()!!
            val shown = (0 until recycler.adapter!!.itemCount).flatMap { position ->
                recycler.scrollToPosition(position)
                // an empty row never lays out a holder: it gets five seconds
                val end = System.currentTimeMillis() + 5_000
                AppHost.runUntil { recycler.findViewHolderForAdapterPosition(position) != null || System.currentTimeMillis() > end }
                recycler.findViewHolderForAdapterPosition(position)?.let { texts(it.itemView) }.orEmpty()
            }
            assertTrue(shown.toString(), shown.any { it.contains("Harbour reopens after two years of works") })
            assertTrue(shown.toString(), shown.any { it.contains("The harbour reopened on Tuesday") })
        } finally {
            StubServers.start()
        }
    }

    /**
     * The clean-up's rules: a topic the reader no longer follows loses its articles; an article its topic's
     * sync left out (dirty) goes unless the reader bookmarked it or its topic is the one last
     * opened on the main screen; the rest stays.
     */
    @Test
    fun theCleanUpRemovesUnfollowedAndDirtyArticlesAndKeepsTheRest() {
        syncAndImport()
        // The main screen opens its first topic, then goes to the background.
        Robolectric.buildActivity(MainMirrorActivity::class.java).setup().pause().stop()
        val before = storedArticles()
        val news = before.getValue("sections_news")
        val open = before.getValue("sections_topStories")
        assertTrue(before.toString(), news.size >= 2 && open.isNotEmpty() && before.containsKey("sections_sport"))

        // As the Discover tab does when the reader unfollows Sport.
        TopicCache(DependencyRegistry().get(MirrorDatabaseHelper::class.java)).setSelected("sections_sport", false)
        val (stale, bookmarked) = news
        for ((topic, id) in listOf("sections_news" to stale, "sections_news" to bookmarked, "sections_topStories" to open.first())) {
            db.execSQL("UPDATE article_content_type SET dirty = 1 WHERE article_subcategory = ? AND article_id = ?", arrayOf(topic, id))
        }
        DependencyRegistry().get(ArticleStore::class.java).markDeleted(listOf(bookmarked))

        EntryPointAccessors.fromApplication(app, JobsDaggerEntryPoint::class.java).cleanDbJob().run()

        val after = storedArticles()
        assertEquals(null, after["sections_sport"])
        assertEquals(news - stale, after["sections_news"])
        assertEquals(open, after["sections_topStories"])
    }

    /**
     * The clean-up refuses while a content worker runs, and runs once it has ended. WorkManager
     * hands a started worker's start to the main thread, which the test holds until then.
     */
    @Test
    fun theCleanUpRefusesWhileAContentWorkerRuns() {
        syncAndImport()
        val work = WorkManager.getInstance(app)
        val request = ArticleContentWorker.buildRequest("sections_news", "101", CompositeId(1, "ARTICLE_"), false)
        work.enqueue(request)
        val state = { work.getWorkInfoById(request.id).get().state }
        val end = System.currentTimeMillis() + 30_000
        while (state() != WorkInfo.State.RUNNING && System.currentTimeMillis() < end) Thread.sleep(20)
        val job = EntryPointAccessors.fromApplication(app, JobsDaggerEntryPoint::class.java).cleanDbJob()
        assertEquals("JobRunningException", assertThrows(DbCleanupJob.JobException::class.java) { job.run() }.message)

        AppHost.runUntil { state().isFinished }
        job.run()
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
