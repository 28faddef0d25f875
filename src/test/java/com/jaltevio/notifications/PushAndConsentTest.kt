/*
 * Runs the splash, main, topic and deep-link screens under Robolectric with a 2000dp height
 * qualifier and stub servers. It checks the push channel's tags, deep-link handling, the
 * notifications switch and privacy consent. The tag tests wait for the splash to start its next
 * screen before reading the channel's tags, and following a topic must then add that topic's key
 * as a tag. mainScreenOn and openLink pump the main looper through AppHost.runUntil until a view
 * or a start appears. openLink also stops after two seconds, so malformed links, which start
 * nothing, still return.
 */
package com.jaltevio.notifications

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.auth.SharedPrefsUserStorage
import com.coventry.telegraph.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.splash.SplashActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import host.AppHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.annotation.Config
import privacy.PrivacyPrefs
import sso.model.SocialProvider
import sso.model.UserInfo
import stubs.server.StubServers

/** Push notifications and privacy consent, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PushAndConsentTest {

    private val app get() = RuntimeEnvironment.getApplication() as MirrorApp

    @Before
    fun startPlatform() {
        AppHost.startPlatform()
    }

    /**
     * Collects every view under root with the given id, since repeated list rows share the same
     * ids.
     */
    private fun views(root: View, id: Int): List<View> = AppHost.views(root) { it.id == id }

    /** The main screen on the given tab, once its view is there. */
    private fun mainScreenOn(tab: Int, shown: Int): MainMirrorActivity {
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.main_bottom_nav).selectedItemId = tab
        // Waits until at least one view with the shown id exists anywhere under the decor view.
        AppHost.runUntil { views(main.window.decorView, shown).isNotEmpty() }
        return main
    }

    /** Starts the deep-link screen on the link and lets the app run for two seconds. */
    private fun openLink(link: String?): Activity {
        // A null link leaves the intent without data, which is the case of no link at all.
        val intent = Intent(Intent.ACTION_VIEW).also { if (link != null) it.data = Uri.parse(link) }
        val activity = Robolectric.buildActivity(UAirshipDeepLinkActivity::class.java, intent).setup().get()
        // The two-second bound matters because a malformed link starts nothing, so the peek alone
        // would never end the wait. Peeking leaves the intent queued for the caller to take.
        val end = System.currentTimeMillis() + 2_000
        AppHost.runUntil { shadowOf(activity).peekNextStartedActivity() != null || System.currentTimeMillis() > end }
        return activity
    }

    @Test
    fun theLaunchTagsThePushChannelWithTheSelectedTopicsAndFollowingATopicAddsItsTag() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The wait ends when the splash starts its next screen; only then are the channel's tags
        // read.
        AppHost.runUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val channel = UAirship.shared().channel
        // The tags must equal exactly these three topic keys, with no others.
        assertEquals(setOf("sections_topStories", "sections_news", "sections_sport"), channel.tags)

        // A user is saved to shared-preferences storage before the main screen is built, so that
        // screen starts with it present.
        SharedPrefsUserStorage(app).saveUser(
            UserInfo("u-1", "Ann", "Lee", "ann@example.com", "", "ann", setOf(SocialProvider.EmailProvider), true)
        )
        val main = mainScreenOn(R.id.navigation_discover, R.id.discover_topic_name)
        // Index 2 is the third topic row, which the tall screen leaves room to lay out. Its name
        // must be Culture, so the toggle clicked next is Culture's.
        assertEquals("Culture", (views(main.window.decorView, R.id.discover_topic_name)[2] as TextView).text.toString())
        views(main.window.decorView, R.id.discover_topic_toggle)[2].performClick()
        // The tag arrives after the click returns, so the test waits for it before comparing the
        // full set.
        AppHost.runUntil { "sections_culture" in channel.tags }
        assertEquals(setOf("sections_topStories", "sections_news", "sections_sport", "sections_culture"), channel.tags)
    }

    @Test
    fun followingATopicFromItsPageAddsItsTag() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppHost.runUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val channel = UAirship.shared().channel
        val topic = Robolectric.buildActivity(TopicDetailActivity::class.java,
            TopicDetailActivity.newIntent(app, "sections_culture", "Culture")).setup().get()
        // The wait checks isShown, not just presence, so the click lands on a visible button.
        AppHost.runUntil { topic.findViewById<View>(R.id.topic_detail_add_topic)?.isShown == true }
        topic.findViewById<View>(R.id.topic_detail_add_topic).performClick()
        AppHost.runUntil { "sections_culture" in channel.tags }
        assertEquals(setOf("sections_topStories", "sections_news", "sections_sport", "sections_culture"), channel.tags)
    }

    @Test
    fun aMalformedDeepLinkOpensNothingAndAnArticleLinkOpensThatArticle() {
        // Another scheme, no article, an opaque link, no link at all: each is reported and closes.
        for (malformed in listOf("https://www.site08.example/101", "newsapp://article", "newsapp:article?url=101", null)) {
            val activity = openLink(malformed)
            assertTrue(malformed.toString(), activity.isFinishing)
            assertNull(malformed.toString(), shadowOf(activity).nextStartedActivity)
        }

        // A newsapp link to article with url=101 must start SingleArticleActivity with article_id
        // "101", and the deep-link screen must finish.
        val link = openLink("newsapp://article?url=101")
        val started = shadowOf(link).nextStartedActivity
        assertEquals(SingleArticleActivity::class.java.name, started?.component?.className)
        assertEquals("101", started.getStringExtra("article_id"))
        assertTrue(link.isFinishing)
    }

    @Test
    fun theAccountTabsSwitchTurnsPushOffAndOnAndAnOpenedPushCountsAsHandledOnlyWithActions() {
        val main = mainScreenOn(R.id.navigation_account, R.id.notificationsSwitch)
        val switch = main.findViewById<SwitchCompat>(R.id.notificationsSwitch)
        val push = UAirship.shared().pushManager
        assertTrue(switch.isChecked)
        // the start hands the stored setting to the push manager on its own scheduled action
        AppHost.runUntil { push.userNotificationsEnabled }

        // Each click flips the switch. The push manager follows after the click, so the test
        // waits, then checks both the manager and the stored privacy setting.
        switch.performClick()
        AppHost.runUntil { !push.userNotificationsEnabled }
        assertFalse(push.userNotificationsEnabled)
        assertFalse(PrivacyPrefs.Impl(app).isNotificationsEnabled())

        switch.performClick()
        AppHost.runUntil { push.userNotificationsEnabled }
        assertTrue(push.userNotificationsEnabled)
        assertTrue(PrivacyPrefs.Impl(app).isNotificationsEnabled())

        // The actions extra holds a deep-link action, so opening this push must count as handled.
        // The second push carries only an alert text, so opening it must not.
        val withLink = push.deliverPush(PushMessage(mapOf(PushMessage.EXTRA_ACTIONS to """{"deep_link_action":"newsapp://article?url=101"}""")))
        assertTrue(push.openNotification(withLink))
        assertFalse(push.openNotification(push.deliverPush(PushMessage(mapOf("alert" to "Breaking")))))
    }

    @Test
    fun consentIsAskedForAtStartAndThePrivacySettingsRowShowsTheForm() {
        val main = mainScreenOn(R.id.navigation_account, R.id.helpRow)
        val consent = UserMessagingPlatform.getConsentInformation(app)
        // Waits until the consent request made at start has left a form available.
        AppHost.runUntil { consent.isConsentFormAvailable }
        assertTrue(consent.isConsentFormAvailable)
        // Not required here, so the form loaded at start is not shown.
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, consent.consentStatus)

        // Tapping the row with id helpRow shows the form, and the wait ends once the status
        // becomes OBTAINED.
        main.findViewById<View>(R.id.helpRow).performClick()
        AppHost.runUntil { consent.consentStatus == ConsentInformation.ConsentStatus.OBTAINED }
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.consentStatus)
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
