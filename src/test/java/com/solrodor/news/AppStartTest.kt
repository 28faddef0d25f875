package com.solrodor.news

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.cache2.TacoListCache
import app.di2.DependencyRegistry
import com.coventry.telegraph.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.solrodor.news.ui.splash.SplashActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServers

/** The app as a phone starts it, against the stand-in servers (J01-J03). */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app: MirrorApp = ApplicationProvider.getApplicationContext()

    /** Runs the main looper until [done] holds or ten seconds pass. */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun awaitLaunch(): Throwable? {
        val observer = app.launchCompletable2.test()
        runUntil { observer.isTerminated }
        return observer.errors().firstOrNull()
    }

    @Test
    fun theLaunchStoresTheServersTopics() {
        assertEquals(null, awaitLaunch())
        val topics = DependencyRegistry().get(TacoListCache::class.java).get(TacoListCache.KEY_ALL)
        assertEquals(listOf("Top stories", "News", "Sport"), topics.map { it.name })
    }

    @Test
    fun theSplashOpensTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        runUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainMirrorActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun theSplashShowsTheErrorWithoutAServer() {
        StubServers.stop()
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val error = splash.findViewById<View>(R.id.general_error_view)
            runUntil { error.visibility == View.VISIBLE && splash.findViewById<View>(R.id.fragment_splash_logo_ImageView).visibility == View.GONE }
            assertEquals(View.GONE, splash.findViewById<View>(R.id.fragment_splash_logo_ImageView).visibility)
        } finally {
            StubServers.start()
        }
    }

    @Test
    fun theMainScreenShowsItsTabsAndTheFollowedTopics() {
        awaitLaunch()
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        runUntil { tabs.tabCount > 0 }
        assertEquals(4, main.findViewById<BottomNavigationView>(R.id.main_bottom_nav).menu.size())
        assertEquals("Top stories", tabs.getTabAt(0)?.text)
        main.findViewById<View>(R.id.navigation_discover).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag(MainMirrorActivity.DISCOVER_FRAGMENT)!!.isVisible)
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
