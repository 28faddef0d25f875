/*
 * Runs the app's launch through SplashActivity over files in a temporary folder, then checks what
 * the sync writes to the article store, what it posts on the event bus and which icon font it
 * installs. The test instance subscribes itself to the bus in start() and collects TopicErrorEvent
 * and TacoUpdateEvent into events. Tests clear that list before a step and then poll it. Serving
 * starts before the platform and registration, and stop() unregisters before serving stops.
 */
package com.solrodor.news

import com.coventry.telegraph.R
import com.jaltevio.shared.SharedServices
import com.solrodor.news.ui.splash.SplashActivity
import com.squareup.otto.Subscribe
import events.TacoUpdateEvent
import events.TopicErrorEvent
import host.AppHost
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The background topic and config sync, on a copy of the stand-in server's data. */
@RunWith(RobolectricTestRunner::class)
class TopicSyncTest {

    /**
     * JUnit creates a new folder for each test and deletes it afterwards. start() hands its root
     * to AppHost.serveCopy, and the tests edit files under it.
     */
    @get:Rule
    val data = TemporaryFolder()

    private val app get() = RuntimeEnvironment.getApplication() as MirrorApp
    private val component get() = app.generatedComponent() as GeneratedAppComponent
    private val events = mutableListOf<Any>()

    @Subscribe
    fun onTopicError(event: TopicErrorEvent) { events += event }

    @Subscribe
    fun onTopicUpdate(event: TacoUpdateEvent) { events += event }

    @Before
    fun start() {
        AppHost.serveCopy(data.root)
        AppHost.startPlatform()
        SharedServices.eventBus.register(this)
    }

    @After
    fun stop() {
        SharedServices.eventBus.unregister(this)
        AppHost.stopServing()
    }

    /**
     * Reads at most 20 articles of the topic and returns their titles in store order.
     */
    private fun stored(key: String) =
        component.articleStore().loadPage(key, 20).map { it.title }

    private fun launch() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits for both the splash screen to start its next activity and the sport topic to have
        // stored articles.
        AppHost.runUntil { shadowOf(splash).peekNextStartedActivity() != null && stored("sections_sport").isNotEmpty() }
    }

    @Test
    fun theLaunchSyncStoresEachSelectedTopicsArticlesInTheServersOrder() {
        launch()
        assertEquals(
            listOf("Harbour reopens after two years of works", "Council approves new budget", "Saturday market moves to the riverside"),
            stored("sections_news")
        )
        assertEquals(listOf("City win the cup in extra time", "Stadium roof to be replaced"), stored("sections_sport"))
    }

    @Test
    fun aFailedTopicIsReportedAndFreedAndAnUnchangedOneKeepsItsArticles() {
        launch()
        val feed = component.articleFeed()
        // Polls isArticleSaved until it reports false for sport before the served files are
        // touched.
        AppHost.runUntil { !feed.isArticleSaved("sections_sport") }
        events.clear()

        // With the topic file gone, the next fetch of sport has nothing to serve. The test expects
        // exactly one TopicErrorEvent for that key, with serverError set and isArticleSaved still
        // false.
        File(data.root, "content/topics/sport.json").delete()
        feed.markRead("sections_sport")
        AppHost.runUntil { events.any { it is TopicErrorEvent } }
        val error = events.filterIsInstance<TopicErrorEvent>().single()
        assertEquals("sections_sport", error.topicKey)
        assertTrue(error.serverError)
        assertFalse(feed.isArticleSaved("sections_sport"))

        events.clear()
        feed.markRead("sections_news")
        // News is unchanged on disk, so after its update event ends loading, all three articles
        // are still stored.
        AppHost.runUntil { events.any { it is TacoUpdateEvent && !it.isLoading } }
        assertEquals(3, stored("sections_news").size)
    }

    @Test
    fun theConfigSyncInstallsTheIconFontOfTheVersionItNamesAndGoesOnWithoutOneTheServerLacks() {
        launch()
        // The installed file, named by the icons_dynamic_font string, must match the served
        // version-1 font byte for byte.
        val served = File(data.root, "content/icons/1/icons.ttf").readBytes()
        val installed = File(app.filesDir, app.getString(R.string.icons_dynamic_font))
        assertArrayEquals(served, installed.readBytes())

        val config = File(data.root, "content/config/com.coventry.telegraph/v1.json")
        // The config now names version 2. blockingAwait would throw if sync() failed, so sync()
        // must complete, and the version-1 font must stay installed.
        config.writeText(config.readText().replace("\"iconsVersion\": \"1\"", "\"iconsVersion\": \"2\""))
        component.articleFeed().sync().blockingAwait()
        assertArrayEquals(served, installed.readBytes())
    }

    @Test
    fun aResyncReplacesAChangedArticleKeepingItsReadFlagAndMovesADroppedOneBelowTheServersList() {
        launch()
        val feed = component.articleFeed()
        AppHost.runUntil { !feed.isArticleSaved("sections_topStories") }
        // Marks 201 read before the server changes it, so that the read flag's survival can be
        // checked after the resync.
        component.articleStore().setRead("201", true)

        // The server changes 201, drops 102 and adds 103.
        val topStories = File(data.root, "content/topics/top-stories.json")
        // Builds the new top-stories document from included[0] as it is, included[1] with a new
        // checksum and title, and the third entry of news.json's included array.
        val served = JSONObject(topStories.readText()).getJSONArray("included")
        val changed = served.getJSONObject(1)
        changed.getJSONObject("data").getJSONObject("attributes").put("checksum", "201-2").put("title", "City win the cup on penalties")
        val market = JSONObject(File(data.root, "content/topics/news.json").readText()).getJSONArray("included").getJSONObject(2)
        topStories.writeText(JSONObject().put("included", JSONArray().put(served.getJSONObject(0)).put(changed).put(market)).toString())
        events.clear()
        feed.markRead("sections_topStories")
        // Waits for the update event of this topic only, once it is no longer loading.
        AppHost.runUntil { events.any { it is TacoUpdateEvent && it.topicKey == "sections_topStories" && !it.isLoading } }

        // The topic shows up to 20: the dropped article tops the served three up.
        val page = component.articleStore().loadPage("sections_topStories", 20)
        // The three served articles come first in served order; 102, no longer served, follows
        // them. page[1] is the changed 201, which must still be read.
        assertEquals(
            listOf("Harbour reopens after two years of works", "City win the cup on penalties", "Saturday market moves to the riverside", "Council approves new budget"),
            page.map { it.title }
        )
        assertTrue(page[1].isRead)
    }
}
