/*
 * Drives the main screen under Robolectric into its Account tab, with stub servers running for the
 * whole class. The tests check the tab's rows, the tap-counted developer-options gate, back
 * navigation between tabs, the night-mode picker and how its choice carries over to a new
 * application, the feedback e-mails, and the terms page's offline handling. Each test builds its
 * own MainMirrorActivity through openAccountTab, which picks the tab and pumps the main looper
 * through runUntil until the sign-in button exists. tap clicks a view and returns the next
 * activity intent Robolectric recorded. Before each test, setup clears AppCompat's static set of
 * activity delegates and starts the host platform, and after each test the default night mode is
 * restored.
 */
package com.jaltevio.myaccount.ui

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.coventry.telegraph.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solrodor.news.MirrorApp
import com.solrodor.news.integration.feedback.FeedbackActivity
import com.solrodor.news.ui.devoptions.DeveloperOptionsActivity
import com.solrodor.news.ui.termspolicy.TermsPolicyActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import host.AppHost
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServers
import theme.ThemeMode

/** The Account tab and the screens its rows open, from the main screen. */
@RunWith(RobolectricTestRunner::class)
class AccountTabTest {

    /**
     * A getter rather than a stored value, so each use reads the application Robolectric created
     * for the running test; the cast requires that application to be a MirrorApp.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MirrorApp
    /**
     * Read when the test instance is created, which JUnit does once per test method, so
     * restoreNightMode puts back the mode that held before this test ran.
     */
    private val nightModeBefore = AppCompatDelegate.getDefaultNightMode()

    @Before
    fun startPlatform() {
        // A night mode change recreates the activities AppCompat knows of: in the JVM that the
        // tests share, those of earlier tests too, which a new process would not have.
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
        // The field is private, so reflection opens it; get(null) works because the field is
        // static.
        delegates.isAccessible = true
        (delegates.get(null) as MutableCollection<*>).clear()
        AppHost.installProviders()
        AppHost.bindServices()
        AppHost.showStatusBar()
    }

    @After
    fun restoreNightMode() = AppCompatDelegate.setDefaultNightMode(nightModeBefore)

    /** Runs the main looper until [done] holds or twenty seconds pass. */
    private fun runUntil(done: () -> Boolean) {
        // A deadline of 20 000 ms. If done never holds, the loop simply ends without throwing, and
        // the caller's next assertion reports the failure.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass runs the tasks queued on the paused main looper. The 20 ms sleep then
            // gives background threads time to post their results for the next pass.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The main screen with the Account tab chosen and its signed-out header shown. */
    private fun openAccountTab(): ActivityController<MainMirrorActivity> {
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist before the tab is chosen.
        val controller = Robolectric.buildActivity(MainMirrorActivity::class.java).setup()
        // Setting selectedItemId goes through the same item-selected listener a tap would, which
        // switches the content to the Account tab.
        controller.get().findViewById<BottomNavigationView>(R.id.main_bottom_nav).selectedItemId = R.id.navigation_account
        // The sign-in button only exists once the account content is inflated, so it marks the tab
        // as ready. The controller, not the activity, is returned so a test can see the instance
        // replaced when the activity is recreated.
        runUntil { controller.get().findViewById<View>(R.id.btnLoginOrRegister) != null }
        return controller
    }

    /** Taps the view with the id under [root] and returns the activity intent it started. */
    private fun tap(root: View, id: Int): Intent {
        root.findViewById<View>(id).performClick()
        // The looper is drained so that anything the click posted runs before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent from Robolectric's queue, so each tap reads only
        // the start it caused.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theAccountTabShowsItsRowsAndQuickTapsOnTheGateLeadToTheDeveloperOptions() {
        val main = openAccountTab().get()
        assertNotNull(main.findViewById(R.id.btnLoginOrRegister))
        for (row in listOf(R.id.accountSettingsRow, R.id.notificationsRow, R.id.helpRow, R.id.privacyRow,
                R.id.termsRow, R.id.contactRow, R.id.aboutRow, R.id.versionRow, R.id.signOutRow)) {
            // isShown is true only when the row and every one of its ancestors are visible.
            assertTrue(main.findViewById<View>(row).isShown)
        }
        // The footer names the app.
        assertEquals(main.getString(R.string.app_name), main.findViewById<TextView>(R.id.appNameText).text.toString())
        // Subscriptions are for signed-in users only.
        assertEquals(View.GONE, main.findViewById<View>(R.id.subscriptionsButton).visibility)

        val devModeRow = main.findViewById<View>(R.id.devModeContainer)
        assertEquals(View.GONE, devModeRow.visibility)
        // Twenty-three clicks with no pause between them. DevModeGateTest shows that 22 clicks
        // leave the gate closed and the 23rd opens it, so fewer clicks here would leave the row
        // GONE.
        repeat(23) { main.findViewById<View>(R.id.versionRow).performClick() }
        assertEquals(View.VISIBLE, devModeRow.visibility)
        // The revealed container is tapped through the decor view, and the intent it starts must
        // name DeveloperOptionsActivity.
        assertEquals(DeveloperOptionsActivity::class.java.name, tap(main.window.decorView, R.id.devModeContainer).component?.className)
    }

    @Test
    fun backFromTheNextTabReturnsToTheAccountTab() {
        val main = openAccountTab().get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.main_bottom_nav)
        // Switching to Discover replaces the account content, which the back press must bring
        // back.
        tabs.selectedItemId = R.id.navigation_discover
        shadowOf(Looper.getMainLooper()).idle()

        main.onBackPressed()
        runUntil { main.findViewById<View>(R.id.btnLoginOrRegister) != null }
        // The back press must return the bottom bar to the Account item, and the account section
        // must be present again.
        assertEquals(R.id.navigation_account, tabs.selectedItemId)
        assertNotNull(main.findViewById(R.id.accountSection))
    }

    @Test
    fun choosingDarkRestartsIntoNightModeAndTheChoiceSurvivesTheNextStart() {
        val controller = openAccountTab()
        val before = controller.get()
        // The row with id aboutRow opens the theme picker, and ShadowDialog returns the most
        // recently shown dialog.
        before.findViewById<View>(R.id.aboutRow).performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicks the list position equal to ThemeMode.DarkTheme.value, so the enum's value must
        // match the item's index in the picker.
        picker.listView.performItemClick(null, ThemeMode.DarkTheme.value, 0)
        shadowOf(Looper.getMainLooper()).idle()

        // Applying night mode recreates the activity, and the controller now holds the new
        // instance.
        assertNotSame(before, controller.get())
        // uiMode packs several fields together; masking with UI_MODE_NIGHT_MASK keeps only the
        // night bits.
        val uiMode = controller.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        assertEquals(Configuration.UI_MODE_NIGHT_YES, uiMode)

        // The next start: a new application applies the stored choice as it attaches.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // attachBaseContext is protected, so reflection calls it on a fresh MirrorApp with the
        // running app's base context.
        val attach = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        attach.isAccessible = true
        attach.invoke(MirrorApp(), app.baseContext)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun theFeedbackRowLeadsToEmailsWithTheAppVersionToEachDesk() {
        val main = openAccountTab().get()
        // The version is read from the Account tab so the e-mail body can be compared with what
        // the screen shows.
        val version = main.findViewById<TextView>(R.id.versionText).text.toString()
        val started = tap(main.window.decorView, R.id.contactRow)
        assertEquals(FeedbackActivity::class.java.name, started.component?.className)
        // Robolectric records starts but does not launch them, so FeedbackActivity is built from
        // the recorded intent.
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, started).setup().get()

        // Taps the button inside the given item, expects a chooser that wraps an ACTION_SEND
        // intent whose text contains the app version, and returns that inner intent.
        fun emailFrom(item: Int): Intent {
            val chooser = tap(feedback.findViewById(item), R.id.button)
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, email.action)
            assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("App version: $version"))
            return email
        }
        val appEmail = emailFrom(R.id.appFeedback)
        // Each desk has its own address string. The app e-mail's subject is the app name followed
        // directly by the subject string, with nothing added between them.
        assertArrayEquals(arrayOf(app.getString(R.string.email_app_feedback)), appEmail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(app.getString(R.string.app_name) + app.getString(R.string.email_app_subject),
            appEmail.getStringExtra(Intent.EXTRA_SUBJECT))
        val commentingEmail = emailFrom(R.id.commentingFeedback)
        assertArrayEquals(arrayOf(app.getString(R.string.email_commenting_feedback)),
            commentingEmail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun theTermsRowLoadsTheTermsPageWhichShowsTheNoConnectionViewUntilALoadSucceedsOnline() {
        val main = openAccountTab().get()
        val started = tap(main.window.decorView, R.id.termsRow)
        assertEquals(TermsPolicyActivity::class.java.name, started.component?.className)
        val terms = Robolectric.buildActivity(TermsPolicyActivity::class.java, started).setup().get()
        val webView = terms.findViewById<WebView>(R.id.activity_terms_policy_WebView)
        val errorView = terms.findViewById<View>(R.id.no_connection_view)
        val url = app.getString(R.string.terms_conditions)
        // The terms URL must be loaded as soon as the activity is set up.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // Finishing while offline counts as a failure.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The current network info is saved for restoring later; setting it to null makes the
        // device look offline.
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        // onPageFinished is called directly on the client instead of waiting for a real load. With
        // no active network, the finish must hide the web view and show the error view.
        webView.webViewClient.onPageFinished(webView, url)
        assertEquals(View.GONE, webView.visibility)
        assertEquals(View.VISIBLE, errorView.visibility)

        // Refresh reloads; a finish online shows the page, and a later error leaves it shown.
        connectivity.setActiveNetworkInfo(online)
        errorView.findViewById<View>(R.id.button_refresh).performClick()
        // The visible progress bar shows that the refresh started a reload.
        assertEquals(View.VISIBLE, terms.findViewById<View>(R.id.activity_terms_policy_progressBar).visibility)
        webView.webViewClient.onPageFinished(webView, url)
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals(View.GONE, errorView.visibility)
        @Suppress("DEPRECATION")
        webView.webViewClient.onReceivedError(webView, -2, "offline", url)
        assertEquals(View.VISIBLE, webView.visibility)
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
