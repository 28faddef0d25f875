/*
 * Exercises the developer options screen and the screens it opens, reaching it through the Account
 * tab. The platform rule wraps each test, while the servers run once for the whole class. Helpers
 * add entries through the floating button's dialog, force a layout of the history list so its rows
 * exist as child views, and read entries and the latest snackbar text from the views. Tests cover
 * the test-URL history and how it is kept and opened, the toolbar's up button, remote-config
 * overrides tied to dev mode, and the database health screen with its clean job.
 */
package com.solrodor.news.ui.devoptions

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.database.DatabaseUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import app.articles.ArticleStore
import app.cache2.MirrorDatabaseHelper
import app.data.TopicCache
import app.di2.DependencyRegistry
import app.remoteconfig.RemoteConfig
import com.coventry.telegraph.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.devoptions.dbhealth.DbHealthActivity
import com.solrodor.news.ui.linkdispatcher.LinkDispatcherActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import host.AppHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import providers.ProviderFactory
import stubs.server.StubServers

/** The developer options, reached as the app reaches them: the Account tab's dev-mode row. */
@RunWith(RobolectricTestRunner::class)
class DeveloperOptionsTest {

    private val app get() = RuntimeEnvironment.getApplication() as MirrorApp

    @get:Rule
    val platform = AppHost.OnPlatform()

    /** Quick taps on the Account tab's version row reveal the dev-mode row, which opens the developer options. */
    private fun openDeveloperOptions(): DeveloperOptionsActivity {
        // Selects the Account item in the bottom navigation, then waits for versionRow to appear
        // before tapping it.
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.main_bottom_nav).selectedItemId = R.id.navigation_account
        AppHost.runUntil { main.findViewById<View>(R.id.versionRow) != null }
        repeat(23) { main.findViewById<View>(R.id.versionRow).performClick() }
        main.findViewById<View>(R.id.devModeContainer).performClick()
        // Builds the options screen from the intent the dev-mode row started, instead of from a
        // bare intent.
        return Robolectric.buildActivity(DeveloperOptionsActivity::class.java, nextStarted()).setup().get()
    }

    /**
     * Uses the application's shadow, so it sees activities started from any screen. peek waits
     * without consuming, and nextStartedActivity consumes, so each call returns the next start in
     * order.
     */
    private fun nextStarted(): Intent {
        AppHost.runUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /** Fills in and confirms the add dialog of the floating button. */
    private fun DeveloperOptionsActivity.add(title: String, url: String) {
        findViewById<View>(R.id.activity_developer_add_FloatingActionButton).performClick()
        // Takes the dialog the button just opened. The wait at the end shows that the dialog
        // closes even for refused input such as an empty URL.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.title_search_EditText).setText(title)
        dialog.findViewById<EditText>(R.id.url_search_EditText).setText(url)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.runUntil { !dialog.isShowing }
    }

    /**
     * Measures with a zero spec, which is UNSPECIFIED, and lays the list out at 1080 by 1920, so
     * that its rows are created as children before they are read.
     */
    private fun DeveloperOptionsActivity.history(): RecyclerView =
        findViewById<RecyclerView>(R.id.activity_developer_history_RecyclerView).also {
            it.measure(0, 0)
            it.layout(0, 0, 1080, 1920)
        }

    /** (title, url) of each listed entry. */
    private fun DeveloperOptionsActivity.entries(): List<Pair<String, String>> {
        // Children are read in index order, which for a list laid out from the top is the listing
        // order.
        val list = history()
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.history_item_url_ttle_TextView).text.toString() to
                it.findViewById<TextView>(R.id.history_item_url_TextView).text.toString()
        }
    }

    /** The text of the snack bar shown last. */
    private fun DeveloperOptionsActivity.snackbarText(): String? {
        // Snackbars are added as children of the coordinator. The last child holding a
        // snackbar_text view is the newest, and the result is null when no snackbar is shown.
        val bars = findViewById<ViewGroup>(R.id.activity_developer_content_CoordinatorLayout)
        return (0 until bars.childCount).mapNotNull {
            bars.getChildAt(it).findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        }.lastOrNull()?.text?.toString()
    }

    @Test
    fun addedTestUrlsAreListedKeptOverARestartAndOpenTheirArticle() {
        val options = openDeveloperOptions()
        val url = "https://www.site08.example/news/ferry-timetable-701"
        options.add("Ferry", url)
        options.add("Ferry by id", "701")
        // Entries are expected in the order they were added.
        val expected = listOf("Ferry" to url, "Ferry by id" to "701")
        assertEquals(expected, options.entries())

        // An empty entry is refused with the invalid-URL message, and nothing is added.
        options.add("Empty", "")
        assertEquals(app.getString(R.string.developer_option_url_invalid), options.snackbarText())
        assertEquals(expected, options.entries())

        // A new screen (the next start) reads the saved list.
        options.finish()
        // A new instance of the screen, built from a bare intent, must list the same entries, so
        // the list outlives the screen.
        val again = Robolectric.buildActivity(DeveloperOptionsActivity::class.java).setup().get()
        assertEquals(expected, again.entries())

        // A URL goes to the link dispatcher as its data, an id as its article id; either opens the article.
        again.history().getChildAt(1).performClick()
        assertEquals("701", nextStarted().getStringExtra("articleID"))
        again.history().getChildAt(0).performClick()
        val link = nextStarted()
        assertEquals(LinkDispatcherActivity::class.java.name, link.component?.className)
        assertEquals(url, link.dataString)
        // Running the dispatcher on the captured intent makes it start SingleArticleActivity,
        // which then loads the article's heading.
        Robolectric.buildActivity(LinkDispatcherActivity::class.java, link).setup()
        val articleIntent = nextStarted()
        assertEquals(SingleArticleActivity::class.java.name, articleIntent.component?.className)
        val article = Robolectric.buildActivity(SingleArticleActivity::class.java, articleIntent).setup().get()
        val heading = { article.findViewById<TextView>(R.id.article_lead_media_heading)?.text?.toString() }
        AppHost.runUntil { heading() != null }
        assertEquals("Ferry timetable published for the new harbour line", heading())
    }

    @Test
    fun whatIsNeitherAUrlNorAnIdIsRefusedAndRemoveDropsOneEntry() {
        val options = openDeveloperOptions()
        // An article's id in letters is neither: the dialog says the entry exists, as its code does.
        options.add("By name", "news-101")
        // news-101 is refused with the url_exist message, and the list stays empty.
        assertEquals(app.getString(R.string.developer_option_url_exist), options.snackbarText())
        assertEquals(emptyList<Pair<String, String>>(), options.entries())

        // The same URL twice is kept twice; remove drops the first of them only.
        options.add("One", "https://www.site08.example/news-101")
        options.add("Two", "https://www.site08.example/news-101")
        // Clicks remove on row 0; of the two identical URLs, only the entry titled Two remains.
        options.history().getChildAt(0).findViewById<View>(R.id.history_item_remove_Button).performClick()
        assertEquals(listOf("Two" to "https://www.site08.example/news-101"), options.entries())
    }

    @Test
    fun theToolbarsUpButtonClosesTheDeveloperOptions() {
        val options = openDeveloperOptions()
        val toolbar = options.findViewById<Toolbar>(R.id.activity_developer_Toolbar)
        assertEquals(app.getString(R.string.developer_options_title), toolbar.title.toString())
        // Finds the navigation ImageButton by matching the toolbar's navigation content
        // description; single() fails unless exactly one matches.
        AppHost.views(toolbar) { it is ImageButton && it.contentDescription == toolbar.navigationContentDescription }.single().performClick()
        assertTrue(options.isFinishing)
    }

    @Test
    fun aFlagTurnedOnInTheRemoteConfigEditorIsWhatTheAppReadsWhileDevModeIsOn() {
        val options = openDeveloperOptions()
        options.findViewById<View>(R.id.activity_developer_remote_configs).performClick()
        val editor = Robolectric.buildActivity(RemoteConfigActivity::class.java, nextStarted()).setup().get()
        val widget = editor.findViewById<ViewGroup>(R.id.activity_remote_config_widget)
        // Each child of the widget is cast to Switch, so any other view type fails the test here.
        val switches = (0 until widget.childCount).map { widget.getChildAt(it) as Switch }
        assertEquals(listOf("Dev mode", "enable_more_articles", "enable_tap_tag_teasers",
            "android_enable_text_teasers", "enable_teaser_comments"), switches.map { it.text.toString() })
        // Asks a new DependencyRegistry for RemoteConfig on each call, so every check reads the
        // config as the app would get it at that moment.
        val appConfig = { DependencyRegistry().get(RemoteConfig::class.java) }
        val flag = "enable_teaser_comments"
        assertFalse(appConfig().getBoolean(flag))

        // Order matters: Dev mode (index 0) is turned on first, then enable_teaser_comments (index
        // 4).
        switches[0].performClick()
        switches[4].performClick()
        assertTrue(appConfig().getBoolean(flag))
        // The next start's config reads the override too.
        assertTrue(ProviderFactory.createProvider(app).getBoolean(flag))

        // Out of dev mode the app reads no overrides, now and at the next start.
        switches[0].performClick()
        assertFalse(appConfig().getBoolean(flag))
        assertFalse(ProviderFactory.createProvider(app).getBoolean(flag))
    }

    @Test
    fun theDatabaseHealthScreenCountsTheSyncedArticlesAndTheCleanJobRemovesTheStaleOnes() {
        // test() subscribes to the launch completable, and the wait lasts until it completes or
        // fails.
        val launch = app.launchCompletable2.test()
        AppHost.runUntil { launch.isTerminated }
        val work = { WorkManager.getInstance(app).getWorkInfosByTag("ArticleContentWorker").get() }
        // The non-empty check matters, because all() is true for an empty list and would pass
        // before any work was queued.
        AppHost.runUntil { work().isNotEmpty() && work().all { it.state.isFinished } }
        val db = DependencyRegistry().get(MirrorDatabaseHelper::class.java).writableDatabase
        val stored = DatabaseUtils.queryNumEntries(db, "article_content_type")
        // Sport is unfollowed, as the Discover tab writes it; its articles stay until the clean.
        TopicCache(DependencyRegistry().get(MirrorDatabaseHelper::class.java)).setSelected("sections_sport", false)
        val sport = DatabaseUtils.queryNumEntries(db, "article_content_type", "article_subcategory = ?", arrayOf("sections_sport"))
        assertTrue(sport > 0)
        val contents = DatabaseUtils.queryNumEntries(db, "content_type")

        val options = openDeveloperOptions()
        options.findViewById<View>(R.id.activity_developer_db_health).performClick()
        val health = Robolectric.buildActivity(DbHealthActivity::class.java, nextStarted()).setup().get()
        val list = health.findViewById<RecyclerView>(R.id.activity_db_health_recycler_view)
        // Lays the list out 10000 pixels tall so that every row is created. Each title maps to its
        // value, or to null when the value view is hidden; for a repeated title, the last row
        // wins.
        fun rows(): Map<String, String?> {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 10000)
            return (0 until list.childCount).map { list.getChildAt(it) }.associate {
                val value = it.findViewById<TextView>(R.id.activity_db_health_row_value)
                it.findViewById<TextView>(R.id.activity_db_health_row_title).text.toString() to
                    (if (value.visibility == View.VISIBLE) value.text.toString() else null)
            }
        }
        AppHost.runUntil { rows().containsKey("dirty articles") }
        // The screen's counts must equal the row counts queried directly before it opened.
        assertEquals(stored.toString(), rows()["article_content_type"])
        assertEquals(contents.toString(), rows()["content_type"])
        assertEquals("0", rows()["dirty articles"])
        assertEquals(sport.toString(), rows()["articles from unselected topics"])
        assertEquals("Never", rows()["Last success"])

        // Two articles a later sync no longer lists are left dirty; one of them is bookmarked.
        val (stale, bookmarked) = db.rawQuery("SELECT article_id FROM article_content_type WHERE article_subcategory = ?",
            arrayOf("sections_news")).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        db.execSQL("UPDATE article_content_type SET dirty = 1 WHERE article_id IN (?, ?) AND article_subcategory = ?",
            arrayOf(stale, bookmarked, "sections_news"))
        // Passes only the second id to ArticleStore.markDeleted, so the two dirty articles differ
        // in that respect.
        DependencyRegistry().get(ArticleStore::class.java).markDeleted(listOf(bookmarked))
        // The refresh button reloads the rows, which should then show both dirty articles.
        health.findViewById<View>(R.id.activity_db_health_refresh).performClick()
        AppHost.runUntil { rows()["dirty articles"] == "2" }
        assertEquals("2", rows()["dirty articles"])

        // The clean job removes the unbookmarked one and the unfollowed topic's articles with their
        // contents, and the screen shows it ran.
        health.findViewById<View>(R.id.activity_db_health_clean_db).performClick()
        // One dirty article is left, the one passed to markDeleted. For example, with stored 10
        // and sport 4, 10 - 1 - 4 = 5 article rows remain.
        AppHost.runUntil { rows()["dirty articles"] == "1" }
        assertEquals("1", rows()["dirty articles"])
        assertEquals("0", rows()["articles from unselected topics"])
        assertEquals((stored - 1 - sport).toString(), rows()["article_content_type"])
        assertTrue(rows()["content_type"]!!.toLong() < contents)
        assertNotEquals("Never", rows()["Last success"])

        // Share emails the report of the rows shown.
        health.findViewById<View>(R.id.activity_db_health_share).performClick()
        // The share action starts a wrapping intent whose EXTRA_INTENT holds the SEND intent. The
        // untyped getParcelableExtra is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        val email = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        // The report is indented JSON, and its article_content_type entry must carry the count
        // left after the clean.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("\"title\": \"article_content_type\",\n    \"value\": \"${stored - 1 - sport}\""))
    }

    /**
     * The servers start once before all tests of the class and stop after the last one.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
