/*
 * Checks the app's start-up against servers started once for the class: the launch work stores the
 * topics the server selects, the splash opens the main screen, and the main screen shows a tab for
 * each topic plus four bottom-navigation items. Each test starts the platform itself. The offline
 * test stops the servers first, so that start fails, and restarts them before trying again.
 */
package com.solrodor.news

import android.view.View
import app.cache2.TacoListCache
import app.di2.DependencyRegistry
import com.coventry.telegraph.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.jaltevio.model.Taco
import com.solrodor.news.ui.splash.SplashActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import host.AppHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServers

/** The app as a phone starts it, against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app get() = RuntimeEnvironment.getApplication() as MirrorApp

    @Test
    fun theLaunchStoresTheTopicsTheServerSelects() {
        AppHost.startPlatform()
        // test() subscribes a test observer; runUntil waits until it completes or fails, and
        // assertComplete then fails on an error.
        val launch = app.launchCompletable2.test()
        AppHost.runUntil { launch.isTerminated }
        launch.assertComplete()
        @Suppress("UNCHECKED_CAST")
        val topics = DependencyRegistry().get(TacoListCache::class.java).get(TacoListCache.KEY_ALL) as List<Taco>
        assertEquals(listOf("Top stories", "News", "Sport"), topics.map { it.name })
    }

    @Test
    fun theSplashOpensTheMainScreenOnceSetUp() {
        AppHost.startPlatform()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // peek leaves the intent queued so the wait can check it; nextStartedActivity below takes
        // it.
        AppHost.runUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainMirrorActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun theMainScreenShowsItsTabsAndTheSelectedTopics() {
        AppHost.startPlatform()
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        // The tabs appear only after the topics load, so it waits for three.
        AppHost.runUntil { tabs.tabCount == 3 }
        assertEquals(listOf("Top stories", "News", "Sport"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text })
        assertEquals(4, main.findViewById<BottomNavigationView>(R.id.main_bottom_nav).menu.size())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.topics_pager_root).visibility)
    }

    /** An offline start fails; once the servers answer, "Try again" runs the start-up work again. */
    @Test
    fun tryAgainAfterAnOfflineStartOpensTheMainScreen() {
        StubServers.stop()
        try {
            AppHost.startPlatform()
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // A lambda, because the button may not exist until the failure screen shows.
            val tryAgain = { splash.findViewById<View>(R.id.button_refresh) }
            AppHost.runUntil { tryAgain()?.isShown == true }
            StubServers.start()
            tryAgain().performClick()
            AppHost.runUntil { shadowOf(splash).peekNextStartedActivity() != null }
            assertEquals(MainMirrorActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        } finally {
            // Restarts the servers even when an assertion fails, so the remaining tests find them
            // running.
            StubServers.start()
        }
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
