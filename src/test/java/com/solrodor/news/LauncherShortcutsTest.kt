/*
 * Checks the dynamic shortcuts the app publishes through ShortcutManager. After the splash, the
 * selected topics except the first are published, and each shortcut's intent opens
 * TopicDetailActivity on its topic. A ShortcutPublisher fed a fixed topic list leaves out topics
 * that have no rest URL and publishes at most four. The stub servers run once for the whole class,
 * while the platform is started before each test.
 */
package com.solrodor.news

import android.content.pm.ShortcutManager
import androidx.appcompat.widget.Toolbar
import app.cache2.TacosListDataStore
import app.shortcut.TopicShortcutProvider
import com.coventry.telegraph.R
import com.jaltevio.model.Taco
import com.solrodor.news.ui.splash.SplashActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import common.SchedulerProvider
import host.AppHost
import io.reactivex.Single
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import shortcut.ShortcutPublisher
import shortcutdata.AppShortcutRepository
import stubs.server.StubServers

/** The launcher shortcuts the app publishes for its topics, against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the icons are drawn text, which legacy graphics measures as empty
class LauncherShortcutsTest {

    private val app get() = RuntimeEnvironment.getApplication() as MirrorApp
    /**
     * Read through a getter, so each check sees the current dynamic shortcut list.
     */
    private val shortcuts get() = app.getSystemService(ShortcutManager::class.java)

    @Before
    fun startPlatform() {
        AppHost.startPlatform()
    }

    @Test
    fun theAppPublishesItsTopicsAsShortcutsThatOpenThem() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Both conditions are needed: the splash has moved on, and the shortcuts, published
        // separately, exist.
        AppHost.runUntil { shadowOf(splash).peekNextStartedActivity() != null && shortcuts.dynamicShortcuts.isNotEmpty() }
        // The selected topics but the first, which the main screen opens on.
        assertEquals(listOf("News", "Sport"), shortcuts.dynamicShortcuts.map { it.shortLabel.toString() })
        val news = shortcuts.dynamicShortcuts.first()
        // Marks the intent as one that came from a shortcut, not from the app's own navigation.
        assertTrue(ShortcutPublisher.isShortcutIntent(news.intent!!))
        val topic = Robolectric.buildActivity(TopicDetailActivity::class.java, news.intent).setup().get()
        // The shortcut id is the topic key that the opened screen resolves.
        assertEquals(news.id, topic.topicKey)
        assertEquals("News", topic.findViewById<Toolbar>(R.id.topic_detail_toolbar).title)
    }

    @Test
    fun hiddenTopicsAreLeftOutAndAtMostFourArePublished() {
        // A null rest URL stands for a hidden topic; every other topic gets its own path.
        fun topic(key: String, url: String? = "/topics/$key") =
            Taco.Builder().setKey(key).setName(key.uppercase()).setRestUrl(url).setIconText("2261").build()
        // Seven topics end as b, d, e, f: a is dropped as the first, c for its null URL, and g
        // because four are already kept.
        val selected = listOf(topic("a"), topic("b"), topic("c", url = null), topic("d"), topic("e"), topic("f"), topic("g"))
        val store = object : TacosListDataStore {
            override fun getObjectObservable(key: Int): Single<List<*>> = Single.just(selected)
        }
        // Waiting first means the list checked below is the one this publisher sets, not the
        // app's.
        AppHost.runUntil { shortcuts.dynamicShortcuts.isNotEmpty() } // the app's own, published at its start
        val source = TopicShortcutProvider(app, store)
        val publisher = ShortcutPublisher(app, AppShortcutRepository(app, source), app.daggerComponents.get(SchedulerProvider::class.java))
        publisher.refreshShortcuts()
        AppHost.runUntil { shortcuts.dynamicShortcuts.map { it.id } == listOf("b", "d", "e", "f") }
        assertEquals(listOf("b", "d", "e", "f"), shortcuts.dynamicShortcuts.map { it.id })
        // The long label is the prefix string, a space and the topic's name, which the builder
        // upper-cased to B.
        assertEquals("${app.getString(R.string.shortcut_long_label_prefix)} B", shortcuts.dynamicShortcuts.first().longLabel.toString())
        publisher.clearShortcuts()
        // Clearing removes every dynamic shortcut, the app's own included.
        assertTrue(shortcuts.dynamicShortcuts.isEmpty())
    }

    companion object {
        /**
         * The stub servers are started once for the class and stopped after its last test.
         */
        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
