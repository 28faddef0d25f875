/*
 * Drives the Discover tab, the followed-tags list, the author bio dialog and the add-topic tooltip
 * through Robolectric activities, checking what each screen shows. The helpers find views by id
 * under an activity's decor view and read their texts. AppHost.runUntil waits for each
 * asynchronous load before an assertion is made. settle instead runs the app for about a second
 * when a test must show that something did not happen. Tests that follow a topic, a tag or an
 * author first store a user with signIn, and some then read the results back through TopicCache or
 * the author DAO from the generated component.
 */
package com.solrodor.news

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.auth.SharedPrefsUserStorage
import app.config.AppConfig
import app.data.TopicCache
import com.coventry.telegraph.R
import com.google.android.material.tabs.TabLayout
import com.jaltevio.model.Author
import com.jaltevio.model.Tag
import com.solrodor.news.integration.discover.FollowedContentActivity
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.utils.TagTopicSyncer
import featurediscovery.FlavorConfig
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sso.model.SocialProvider
import sso.model.UserInfo

/**
 * The Discover tab, the followed tags, the author bio and the add-topic hint, on a copy of the
 * stand-in server's data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class DiscoverTest {

    /**
     * The rule's root folder holds the data the app is served from;
     * anAuthorStoredWithoutABioShowsTheDefaultBio deletes a file under it.
     */
    @get:Rule
    val data = AppHost.LaunchOnCopy()

    /**
     * Getters rather than stored values, so each access reads the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MirrorApp
    private val component get() = app.generatedComponent() as GeneratedAppComponent

    /**
     * Saves the user through the app's own user storage, the same path a real sign-in would leave
     * behind.
     */
    private fun signIn() = SharedPrefsUserStorage(app).saveUser(
        UserInfo("u-1", "Ann", "Lee", "ann@example.com", "", "ann", setOf(SocialProvider.EmailProvider), true)
    )

    /**
     * Collects every view under root whose id matches, by walking the tree through AppHost.views;
     * root may be null.
     */
    private fun views(root: View?, id: Int): List<View> = AppHost.views(root) { it.id == id }

    /**
     * Casts each match to TextView, so the id given must belong to text views or the cast throws.
     */
    private fun texts(root: View?, id: Int) = views(root, id).map { (it as TextView).text.toString() }

    /**
     * The decor view also holds the toolbar and snackbars, but not a dialog fragment's window; the
     * bio dialog is therefore read through its fragment instead.
     */
    private fun AppCompatActivity.root() = window.decorView

    /** Lets the app run for a second, for what should not happen. */
    private fun settle() = repeat(50) {
        // Fifty rounds of main-looper idling, each followed by a real 20 ms sleep: about one
        // second in which background work can post its results and have them run.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    private fun discover(): MainMirrorActivity {
        // Opens the main screen, switches to Discover and waits until topic names are drawn, so
        // callers can read the groups at once.
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_discover).performClick()
        AppHost.runUntil { texts(main.root(), R.id.discover_topic_name).isNotEmpty() }
        return main
    }

    private fun storiesTabs(main: MainMirrorActivity): List<String> {
        // Before the stories screen has inflated its tabs this is null, and the empty list keeps
        // runUntil waiting.
        val tabs = main.findViewById<TabLayout>(R.id.tabs) ?: return emptyList()
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    @Test
    fun theDiscoverTabListsTheTopicGroupsAndAFollowedTopicBecomesAStoriesTab() {
        val main = discover()
        assertEquals(listOf("Sections"), texts(main.root(), R.id.discover_group_name))
        assertEquals(listOf("News", "Sport", "Culture"), texts(main.root(), R.id.discover_topic_name))

        signIn()
        // Index 2 is Culture's toggle, by the topic order asserted above.
        views(main.root(), R.id.discover_topic_toggle)[2].performClick()
        main.findViewById<View>(R.id.navigation_stories).performClick()
        AppHost.runUntil { "Culture" in storiesTabs(main) }
        // Top stories stays first, and the followed Culture is added after the default topics.
        assertEquals(listOf("Top stories", "News", "Sport", "Culture"), storiesTabs(main))
    }

    @Test
    fun theFollowedTagsCardOpensTheListWhereADeleteIsUndone() {
        signIn()
        val topics = TopicCache(component.databaseHelper())
        val syncer = TagTopicSyncer(topics, app.daggerComponents.get(AppConfig::class.java), component.getAppConfig())
        // blockingAwait makes each tag's topic exist in the cache before it is marked selected
        // under its tag key.
        listOf(Tag(7, "Harbour"), Tag(8, "Council")).forEach {
            syncer.syncTag(it).blockingAwait()
            topics.setSelected(TopicCache.tagKey(it.id), true)
        }
        val main = discover()
        assertEquals(listOf("2"), texts(main.root(), R.id.discover_followed_tags_counter))
        main.findViewById<View>(R.id.discover_followed_tags_card).performClick()
        val started = mutableListOf<android.content.Intent>()
        // nextStartedActivity removes one intent per call, and generateSequence stops at the first
        // null. Every intent is drained into started on each pass, so one started before
        // FollowedContentActivity cannot hide it.
        AppHost.runUntil {
            generateSequence { shadowOf(main).nextStartedActivity }.forEach { started += it }
            started.any { it.component?.className == FollowedContentActivity::class.java.name }
        }
        val intent = started.last()
        assertEquals(FollowedContentActivity::class.java.name, intent.component?.className)

        val followed = Robolectric.buildActivity(FollowedContentActivity::class.java, intent).setup().get()
        // A lambda, so each call reads the list as it is drawn at that moment.
        val list = { texts(followed.root(), R.id.followed_item_title) }
        AppHost.runUntil { list().size == 2 }
        assertEquals(listOf("Harbour", "Council"), list())

        // The edit action puts the list into selection mode, which the delete button's visibility
        // shows.
        shadowOf(followed).clickMenuItem(R.id.action_edit)
        AppHost.runUntil { followed.findViewById<View>(R.id.followed_content_delete_button).visibility == View.VISIBLE }
        // Climbs from the title to the row that is a direct child of the RecyclerView and clicks
        // that row, selecting it.
        views(followed.root(), R.id.followed_item_title)[0].let { it.parent as View }.let { row ->
            generateSequence(row) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }.performClick()
        }
        // Lets the selection take effect before delete is pressed.
        settle()
        followed.findViewById<View>(R.id.followed_content_delete_button).performClick()
        AppHost.runUntil { list() == listOf("Council") }
        assertEquals(listOf("Council"), list())
        // The delete also unselects the tag in TopicCache, not only in the list.
        assertEquals(listOf("Council"), topics.selectedTagTopics.map { it.name })
        // The main activity, still alive behind the list, redraws its counter from 2 to 1.
        AppHost.runUntil { texts(main.root(), R.id.discover_followed_tags_counter) == listOf("1") }
        assertEquals(listOf("1"), texts(main.root(), R.id.discover_followed_tags_counter))

        AppHost.runUntil { followed.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        // The snackbar's undo restores both the row and the tag's selection.
        followed.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        AppHost.runUntil { list().size == 2 }
        // Compared as a set, because the order after an undo is not asserted.
        assertEquals(setOf("Harbour", "Council"), list().toSet())
        assertEquals(2, topics.selectedTagTopics.size)
    }

    /** Opens the first teaser's article and clicks its author chip (Jane Doe's). */
    private fun openAuthorChip(): ArticleDetailActivity {
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        AppHost.runUntil { views(main.root(), R.id.teaser_title).isNotEmpty() }
        val teaser = views(main.root(), R.id.teaser_title).first()
        // Clicks the first teaser's row, found the same way as the followed-list row, to start the
        // article screen.
        generateSequence(teaser) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }.performClick()
        AppHost.runUntil { shadowOf(main).peekNextStartedActivity() != null }
        val article = Robolectric.buildActivity(ArticleDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val chip = { views(article.root(), R.id.article_lead_media_author_name).firstOrNull() as TextView? }
        AppHost.runUntil { chip()?.text?.contains("Jane Doe") == true }
        // The click opens the bio as a dialog fragment tagged "authorDialog".
        chip()!!.performClick()
        return article
    }

    @Test
    fun anArticlesAuthorChipOpensTheBioWithAFollowButton() {
        val article = openAuthorChip()
        val bio = { (article.supportFragmentManager.findFragmentByTag("authorDialog") as? DialogFragment)?.view }
        AppHost.runUntil { bio()?.findViewById<TextView>(R.id.author_bio)?.text?.startsWith("Jane covers") == true }
        assertEquals("Jane covers the harbour, the council and life across the city.", bio()!!.findViewById<TextView>(R.id.author_bio).text.toString())
        assertEquals("Jane Doe", bio()!!.findViewById<TextView>(R.id.author_name).text.toString())
        assertEquals(app.getString(R.string.follow_authors_button_label), bio()!!.findViewById<TextView>(R.id.follow_button).text.toString())

        // Signed in, the button follows the author: a followed author's topic, counted on the Discover tab.
        signIn()
        bio()!!.findViewById<View>(R.id.follow_button).performClick()
        // Following closes the dialog, so the checks below run only after the follow has been
        // handled.
        AppHost.runUntil { article.supportFragmentManager.findFragmentByTag("authorDialog") == null }
        assertTrue(component.authorDao().isFollowed("a-1"))
        assertEquals(listOf("Jane Doe"), TopicCache(component.databaseHelper()).selectedAuthorTopics.map { it.name })
    }

    @Test
    fun anAuthorStoredWithoutABioShowsTheDefaultBio() {
        // The server has no author a-1, and she is stored without a bio.
        assertTrue(java.io.File(data.root, "content/authors/a-1.json").delete())
        // Inserted before the article opens, so the dialog has only this stored record to read.
        component.authorDao().insertAuthor(Author("a-1", "Jane Doe", null, "Local reporter", null, false))
        val article = openAuthorChip()
        val bio = { (article.supportFragmentManager.findFragmentByTag("authorDialog") as? DialogFragment)?.view?.findViewById<TextView>(R.id.author_bio) }
        // Waits for visibility rather than text, since the expected text is the default string
        // itself.
        AppHost.runUntil { bio()?.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.authors_default_bio), bio()!!.text.toString())
    }

    @Test
    fun theAddTopicHintShowsOnceAndNotOnTheNextStart() {
        // Builds a new Culture topic screen on each call, as a fresh start would.
        fun open(): TopicDetailActivity = Robolectric.buildActivity(
            TopicDetailActivity::class.java,
            TopicDetailActivity.newIntent(app, "sections_culture", "Culture")
        ).setup().get()
        fun addAction(screen: TopicDetailActivity) = screen.findViewById<View>(R.id.topic_detail_add_topic)

        val first = open()
        // The tooltip text is set only when the hint is shown.
        AppHost.runUntil { addAction(first)?.tooltipText != null }
        assertEquals(app.getString(R.string.topic_detail_add_topic_tooltip), addAction(first).tooltipText)
        // FlavorConfig records the hint as displayed after the first showing; the second screen
        // depends on that record.
        assertTrue(FlavorConfig(app).isDisplayed(3))

        val next = open()
        // Waits until the add action is on screen, then settles so that a delayed hint would have
        // had time to appear.
        AppHost.runUntil { addAction(next)?.isShown == true }
        settle()
        assertNull(addAction(next).tooltipText)
    }
}
