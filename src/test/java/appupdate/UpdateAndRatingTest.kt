package appupdate

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.coventry.telegraph.R
import com.google.android.material.tabs.TabLayout
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import host.AppHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServers

/** The update check and the rating prompt the main screen runs as it starts. */
@RunWith(RobolectricTestRunner::class)
class UpdateAndRatingTest {

    @Before
    fun startPlatform() {
        AppHost.installProviders()
        AppHost.bindServices()
        AppHost.showStatusBar()
    }

    /** The main screen once its start-up has run and its topics show (twenty seconds at most). */
    private fun startMainScreen(): MainMirrorActivity {
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 20_000
        while (main.findViewById<TabLayout>(R.id.tabs).tabCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return main
    }

    @Test
    fun theStartAsksTheStoreForAnUpdateAndAReviewWithoutLeavingTheApp() {
        val main = startMainScreen()
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        // The store has no update and no review card to show: nothing opens the store page.
        assertEquals(emptyList<Intent>(), started.filter { it.action == Intent.ACTION_VIEW })
        assertFalse(main.isFinishing)
    }

    @Test
    fun decliningAnImmediateUpdateClosesTheAppButDecliningAFlexibleOneDoesNot() {
        val main = startMainScreen()
        val onActivityResult = MainMirrorActivity::class.java.getDeclaredMethod("onActivityResult",
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java)
        onActivityResult.isAccessible = true

        onActivityResult.invoke(main, FLEXIBLE_REQUEST, Activity.RESULT_CANCELED, null)
        assertFalse(main.isFinishing)
        onActivityResult.invoke(main, IMMEDIATE_REQUEST, Activity.RESULT_OK, null)
        assertFalse(main.isFinishing)
        onActivityResult.invoke(main, IMMEDIATE_REQUEST, Activity.RESULT_CANCELED, null)
        assertTrue(main.isFinishing)
    }

    companion object {
        /** The request codes AppUpdater starts its flexible and immediate flows with. */
        private const val FLEXIBLE_REQUEST = 501
        private const val IMMEDIATE_REQUEST = 502

        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
