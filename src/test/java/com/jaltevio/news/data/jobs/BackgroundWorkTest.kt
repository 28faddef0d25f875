/*
 * Runs the app's launch sync against stub servers, waits for every worker tagged
 * ArticleContentWorker to finish, then inspects the database and WorkManager's state. The tests
 * cover the content stored for each article, the periodic clean-up's schedule and what one run of
 * it keeps, the clean-up refusing while an activity is resumed, and the broadcast that empties the
 * article table. Each test calls syncAndImport first, because storedArticles and the clean-up
 * checks read the rows it produces. db and work are getters, so every use fetches them again.
 */
package com.jaltevio.news.data.jobs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.DatabaseUtils
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.articles.ArticleStore
import app.cache2.MirrorDatabaseHelper
import app.cleandb.DbCleanupJob
import app.data.ContentDao
import app.di2.DependencyRegistry
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.splash.SplashActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import dagger.hilt.android.EntryPointAccessors
import host.AppHost
import injection.JobsDaggerEntryPoint
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The background work as the app's sync starts it. */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {

    private val app get() = RuntimeEnvironment.getApplication() as MirrorApp
    private val db get() = DependencyRegistry().get(MirrorDatabaseHelper::class.java).writableDatabase
    private val work get() = WorkManager.getInstance(app)

    @Before
    fun startPlatform() {
        AppHost.startPlatform()
    }


    /** The app's launch sync, and the content workers it queues run to their end. */
    private fun syncAndImport(): List<WorkInfo> {
        // test() subscribes to the launch Completable, which starts the sync. assertComplete fails
        // if the Completable ended with an error or had not ended when the wait stopped.
        val launch = app.launchCompletable2.test()
        AppHost.runUntil { launch.isTerminated }
        launch.assertComplete()
        val infos = { work.getWorkInfosByTag("ArticleContentWorker").get() }
        // The emptiness check matters: before the sync queues any worker, all() over an empty list
        // is true and the wait would end at once.
        AppHost.runUntil { infos().isNotEmpty() && infos().all { it.state.isFinished } }
        return infos()
    }

    /** (article id, topic key) of each stored article. */
    private fun storedArticles(): List<Pair<String, String>> =
        db.query("article_content_type", arrayOf("article_id", "article_subcategory"), null, null, null, null, "_id").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toList()
        }

    @Test
    fun theSyncQueuesAContentWorkerThatStoresEachArticlesBody() {
        val infos = syncAndImport()
        val articles = storedArticles()
        // The synced feeds must yield eight stored articles, and the tagged workers must match
        // that count with every one SUCCEEDED.
        assertEquals(8, articles.size)
        assertEquals(List(articles.size) { WorkInfo.State.SUCCEEDED }, infos.map { it.state })
        val contents = DependencyRegistry().get(ContentDao::class.java)
        // Every stored article must have body rows under its own topic key.
        for ((articleId, topicKey) in articles) {
            assertTrue("no body stored for $articleId", contents.getTopLevelContents(articleId, topicKey).isNotEmpty())
        }
    }

    @Test
    fun theCleanUpIsScheduledWhileChargingAndRemovesOnlyStaleArticles() {
        syncAndImport()
        val articles = storedArticles().map { it.first }
        // Articles a later sync of their topic no longer lists are left dirty; one of them is
        // bookmarked.
        val (stale, bookmarked) = storedArticles().filter { it.second == "sections_news" }.map { it.first }
        // Both rows are set dirty, so only the second id's marking below sets it apart from the
        // stale one.
        db.execSQL("UPDATE article_content_type SET dirty = 1 WHERE article_id IN (?, ?)", arrayOf(stale, bookmarked))
        // markDeleted on the second id is what makes it the bookmarked article in this test.
        DependencyRegistry().get(ArticleStore::class.java).markDeleted(listOf(bookmarked))
        val contents = DependencyRegistry().get(ContentDao::class.java)

        // The sync schedules it every six hours, while charging, ten minutes after the sync.
        val scheduled = work.getWorkInfosForUniqueWork("CleanDbWorker").get().single()
        val specDao = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        // The spec is read on a separate single-thread executor rather than the test thread, and
        // get() blocks until the read returns.
        val spec = Executors.newSingleThreadExecutor().submit(Callable { specDao.getWorkSpec(scheduled.id.toString()) }).get()
        assertTrue(spec.constraints.requiresCharging())
        // intervalDuration and initialDelay are in milliseconds: 6 h is 21 600 000 ms and 10 min
        // is 600 000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(6), spec.intervalDuration)
        assertEquals(TimeUnit.MINUTES.toMillis(10), spec.initialDelay)

        // The ten minutes can't pass here: the worker is run at once.
        val request = OneTimeWorkRequestBuilder<CleanDbWorker>().build()
        work.enqueue(request)
        AppHost.runUntil { work.getWorkInfoById(request.id).get().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(request.id).get().state)

        // Only the stale id is gone, and the remaining ids keep their order.
        assertEquals(articles.filter { it != stale }, storedArticles().map { it.first })
        assertTrue(contents.getTopLevelContents(stale, "sections_news").isEmpty())
        // The bookmarked article keeps its body even though its row was marked dirty.
        assertTrue(contents.getTopLevelContents(bookmarked, "sections_news").isNotEmpty())
    }

    @Test
    fun theCleanUpRefusesWhileAScreenIsShownAndItsWorkerRetries() {
        syncAndImport()
        // The job is obtained through the Hilt entry point on the application.
        val job = EntryPointAccessors.fromApplication(app, JobsDaggerEntryPoint::class.java).cleanDbJob()
        // setup() leaves MainMirrorActivity resumed, which the job treats as a shown screen.
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup()
        try {
            job.run()
            fail("ran while a screen was shown")
        } catch (refused: DbCleanupJob.JobException) {
            // recoverable: the worker retries
        }
        val request = OneTimeWorkRequestBuilder<CleanDbWorker>().build()
        work.enqueue(request)
        // Waits until the worker has run at least once and is no longer running. A refused run
        // leaves it ENQUEUED with one attempt, which is WorkManager's state after a retry result.
        AppHost.runUntil { work.getWorkInfoById(request.id).get().let { it.runAttemptCount > 0 && it.state != WorkInfo.State.RUNNING } }
        val info = work.getWorkInfoById(request.id).get()
        assertEquals(WorkInfo.State.ENQUEUED, info.state)
        assertEquals(1, info.runAttemptCount)

        // A forced run skips the checks.
        job.run(true)
        main.pause().stop()
        // Once the activity is paused and stopped, the unforced run must succeed.
        job.run()
    }

    @Test
    fun theCleanDatabaseBroadcastEmptiesTheArticlesAndStartsTheSplash() {
        syncAndImport()
        // Starts at 0, the same value passed as the initial code below, so the wait ends only when
        // the app's receiver sets a different code.
        var resultCode = 0
        // The ordered broadcast reaches the app's receiver first and this final receiver last; the
        // final receiver reads the result code the app's receiver left.
        app.sendOrderedBroadcast(Intent("com.solrodor.news.CLEAN_DATABASE_ACTION").setPackage(app.packageName), null,
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    resultCode = getResultCode()
                }
            }, null, 0, null, null)
        AppHost.runUntil { resultCode != 0 }
        assertEquals(1, resultCode)
        assertEquals(0L, DatabaseUtils.queryNumEntries(db, "article_content_type"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component?.className)
        // Masking checks FLAG_ACTIVITY_NEW_TASK alone and ignores any other flags on the start.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
