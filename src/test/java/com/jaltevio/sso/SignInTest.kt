/*
 * Runs the Account tab's sign-in flows end to end under Robolectric, against servers started once
 * for the whole class. Each test builds the main screen, and the helpers walk from one screen to
 * the next. next() waits for the app's next started activity, checks its class, builds it with
 * that intent and records the intent, so returnResult() can later give a finished screen's result
 * to the screen that started it. A Timber tree planted before each test collects the service's log
 * lines about sent emails. openEmailedLink() takes the link from the latest matching line and
 * opens it through the link dispatcher. Helpers must be called in the order the app opens screens,
 * because next() takes one started intent off the queue per call.
 */
package com.jaltevio.sso

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.coventry.telegraph.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.sso.data.email.LoginEmailActivity
import com.jaltevio.sso.data.email.LoginOrRegisterActivity
import com.jaltevio.sso.data.email.RegisterActivity
import com.jaltevio.sso.data.email.RegisterEmailActivity
import com.jaltevio.sso.data.email.verification.JaltevioEmailVerificationActivity
import com.jaltevio.sso.data.email.forgotpassword.JaltevioForgotPasswordActivity
import com.jaltevio.sso.data.email.update_password.JaltevioUpdatePasswordActivity
import com.jaltevio.sso.profile.ProfileActivity
import com.solrodor.news.ui.linkdispatcher.LinkDispatcherActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import common.SingletonHolder
import host.AppHost
import login.dialog.LoginDialogFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import sso.core.SsoViewModelFactory
import stubs.server.StubServers
import timber.log.Timber
import username.UsernameDialogFragment

/** Sign-in from the Account tab: the dialog, registration, verification, login, profile, logout. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    companion object {
        /**
         * Started before the first test and stopped after the last, so every test in the class
         * talks to the same running servers; the tests use different addresses from one another.
         */
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass
        @JvmStatic
        fun stopServers() = StubServers.stop()
    }

    /** The links of the emails the sign-in service sends, as it logs them. */
    private val emails = mutableListOf<String>()

    /**
     * Uproots the tree planted in start(); without this, each test's tree would stay planted and
     * keep filling the list of a test that has already ended.
     */
    @After
    fun stop() = Timber.uprootAll()

    @Before
    fun start() {
        // A new process: the sign-in screens' view-model factory of an earlier test's app is gone.
        SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(SsoViewModelFactory, null)
        // The factory is reset before the platform starts, so nothing started from here can reach
        // the earlier test's factory.
        AppHost.startPlatform()
        // Keeps only log messages that start with the sign-in prefix and contain "email to",
        // because openEmailedLink() expects the link as the last word of such a line; priority 5
        // and up (Android's WARN and above) is printed so failures show in the test output.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (message.startsWith("LoginRadius:") && message.contains("email to")) emails += message
                if (priority >= 5) println("log: $message ${t ?: ""}")
            }
        })
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The intent each screen was started with. */
    private val startedWith = mutableMapOf<Activity, Intent>()

    /** The screen the app started last, created and shown. */
    private inline fun <reified T : Activity> next(): T {
        // Polls until a started intent appears; nextStartedActivity removes it from the queue, so
        // each call of next() consumes exactly one started screen.
        var intent: Intent? = null
        AppHost.runUntil {
            intent = shadowOf(app).nextStartedActivity
            intent != null
        }
        // Fails with both class names when the app opened a different screen than the caller
        // expects; T is often inferred from the caller's return type.
        assertEquals(T::class.java.name, intent?.component?.className)
        // setup() takes the screen through create, start and resume; the intent is stored under
        // the new activity for returnResult().
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { startedWith[it] = intent!! }
    }

    /** Hands the finished screen's result to the screen that started it for one. */
    private fun returnResult(from: Activity, to: Activity) {
        // Waits until the screen has called finish(). Then it passes the screen's intent as
        // recorded by next(), so getValue throws for a screen that next() did not build.
        AppHost.runUntil { from.isFinishing }
        shadowOf(to).receiveResult(startedWith.getValue(from), shadowOf(from).resultCode, shadowOf(from).resultIntent)
        // A condition that already holds, so this only gives work the result queued a turn to run
        // before the caller goes on.
        AppHost.runUntil { true }
    }

    /**
     * Sets the text directly, with no key events and no run of queued work; the tap() that follows
     * does that.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * The click's handlers may post work, so runUntil gives it a turn before the caller checks the
     * screen.
     */
    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        AppHost.runUntil { true }
    }

    /**
     * Returns the form's input layouts in view order; register() depends on that order: first
     * name, last name, email, password.
     */
    private fun formInputs(screen: Activity): List<TextInputLayout> =
        AppHost.views(screen.findViewById(R.id.ll_trinity_mirror_register_email_fields)) { it is TextInputLayout }
            .map { it as TextInputLayout }

    /**
     * A fresh main screen each call; it waits for either the sign-in button or the user name,
     * since the stored sign-in state decides which one the tab shows.
     */
    private fun accountTab(): MainMirrorActivity {
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.main_bottom_nav).selectedItemId = R.id.navigation_account
        AppHost.runUntil { main.findViewById<View>(R.id.btnLoginOrRegister) != null || main.findViewById<View>(R.id.tvSsoUser) != null }
        return main
    }

    /** From the Account tab's sign-in button, through the dialog, to the email screen. */
    private fun openSignIn(main: MainMirrorActivity): LoginOrRegisterActivity {
        main.findViewById<View>(R.id.btnLoginOrRegister).performClick()
        // The dialog's view can be used only once it is resumed; single() then fails if more than
        // one login dialog is attached.
        AppHost.runUntil { main.supportFragmentManager.fragments.any { it is LoginDialogFragment && it.isResumed } }
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<LoginDialogFragment>().single()
        dialog.requireView().findViewById<View>(R.id.login_dialog_signin_button).performClick()
        // The return type makes next() expect LoginOrRegisterActivity.
        return next()
    }

    /** Registers the address through the email form and returns the sign-in screen it came back to. */
    private fun register(main: MainMirrorActivity, email: String, first: String, last: String, password: String): LoginOrRegisterActivity {
        val signIn = openSignIn(main)
        signIn.type(R.id.sso_login_or_register_email, email)
        signIn.tap(R.id.sso_login_or_register_continue)
        val offer = next<RegisterActivity>()
        offer.tap(R.id.sso_register_email_button)
        val form = next<RegisterEmailActivity>()
        // The four fields may not all be there right after setup(), so it polls until they are.
        AppHost.runUntil { formInputs(form).size == 4 }
        val inputs = formInputs(form)
        // name, last name, email (filled in from the sign-in screen), password
        assertEquals(email, inputs[2].editText!!.text.toString())

        // A required field left empty is refused by the form and nothing is sent.
        inputs[1].editText!!.setText(last)
        inputs[3].editText!!.setText(password)
        form.tap(R.id.bt_trinity_mirror_register_email_create)
        assertNotNull(inputs[0].error)
        // No email line names the address and the form is still open, so the refusal happened
        // before any request was sent.
        assertTrue(emails.none { email in it } && !form.isFinishing)

        inputs[0].editText!!.setText(first)
        form.tap(R.id.bt_trinity_mirror_register_email_create)
        // The results go back up the chain in the order the screens were started: the form's to
        // the offer, then the offer's to the sign-in screen.
        returnResult(form, offer)
        returnResult(offer, signIn)
        return signIn
    }

    /** Opens the link the service emailed last to the address, as a tap on it in an email app does. */
    private inline fun <reified T : Activity> openEmailedLink(email: String, type: String): T {
        // last() picks the newest line of this type for this address and throws if there is none;
        // for type "reset" the filter looks for "vtype=reset", and substringAfterLast(' ') keeps
        // the final word, the link.
        val link = emails.last { "vtype=$type" in it && email in it }.substringAfterLast(' ')
        // The dispatcher is set up but not kept; it starts the target screen, which next() then
        // takes off the queue.
        Robolectric.buildActivity(LinkDispatcherActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        return next()
    }

    private fun JaltevioEmailVerificationActivity.shows(id: Int): Boolean {
        // Waits for the layout with this id; the return repeats the check, so false means the wait
        // ended without the view.
        AppHost.runUntil { findViewById<View>(id) != null }
        return findViewById<View>(id) != null
    }

    private fun signedInName(main: MainMirrorActivity): String? {
        // Waits until the user name is on screen; returns null if the signed-in view never exists.
        AppHost.runUntil { main.findViewById<TextView>(R.id.tvSsoUser)?.isShown == true }
        return main.findViewById<TextView>(R.id.tvSsoUser)?.text?.toString()
    }

    private fun logOut(main: MainMirrorActivity) {
        main.tap(R.id.btnToolbarLogout)
        AppHost.runUntil { main.findViewById<View>(R.id.btnLoginOrRegister)?.isShown == true }
    }

    /** On the email sign-in screen: the refused password shows the app's error message, the accepted one signs in. */
    private fun tryPasswords(signIn: LoginOrRegisterActivity, login: LoginEmailActivity, refused: String, accepted: String) {
        // The refused password goes first, so its error message is read before the accepted one
        // succeeds and closes the screen.
        login.type(R.id.sso_login_email_password, refused)
        login.tap(R.id.sso_login_email_login)
        AppHost.runUntil { login.findViewById<View>(R.id.sso_login_email_message).isShown }
        assertEquals(app.getString(R.string.trinity_mirror_error_invalid_login_or_pass),
            login.findViewById<TextView>(R.id.sso_login_email_message).text.toString())
        login.type(R.id.sso_login_email_password, accepted)
        login.tap(R.id.sso_login_email_login)
        // The login screen's result goes to the sign-in screen that started it, which is how the
        // Account tab ends up signed in.
        returnResult(login, signIn)
    }

    @Test
    fun registeringThroughTheEmailFormAndFollowingTheVerificationLinkSignsTheUserIn() {
        val main = accountTab()
        val signIn = register(main, "ada@example.org", "Ada", "Lovelace", "Engine1843")
        // After registering, the sign-in screen shows a message that names the address it
        // registered.
        AppHost.runUntil { signIn.findViewById<TextView>(R.id.sso_login_or_register_message).isShown }
        assertTrue(signIn.findViewById<TextView>(R.id.sso_login_or_register_message).text.contains("ada@example.org"))
        // Registered, not yet verified: the Account tab asks to verify the address.
        AppHost.runUntil { main.findViewById<View>(R.id.btnSsoMoreInfo)?.isShown == true }
        assertTrue(main.findViewById<View>(R.id.btnSsoMoreInfo).isShown)

        // The emailed link opens the verification screen: the success layout, and the user is in.
        val verification = openEmailedLink<JaltevioEmailVerificationActivity>("ada@example.org", "emailverification")
        assertTrue(verification.shows(R.id.trinity_mirror_account_created_done_button))
        assertEquals("Ada Lovelace", signedInName(main))

        // The same link again: its token is used up, so the error layout shows.
        val used = Robolectric.buildActivity(JaltevioEmailVerificationActivity::class.java,
            Intent(verification.intent)).setup().get()
        assertTrue(used.shows(R.id.trinity_mirror_account_created_finish_or_okay_button))
        assertEquals(app.getString(R.string.trinity_mirror_verification_already_used_link_title),
            used.findViewById<TextView>(R.id.trinity_mirror_verification_title).text.toString())
    }

    @Test
    fun aVerifiedUserSignsOutSignsInWithTheRightPasswordOnlyAndTheProfileShowsTheStoredUser() {
        val main = accountTab()
        signUp(main, "grace@example.org", "Grace", "Hopper", "Cobol1959")
        // The Account tab's "Sign out" row signs out as the toolbar's log-out does.
        main.tap(R.id.signOutRow)
        AppHost.runUntil { main.findViewById<View>(R.id.btnLoginOrRegister)?.isShown == true }
        // Signed out, the user-name view is not in the layout at all, so findViewById returns
        // null.
        assertNull(main.findViewById(R.id.tvSsoUser))

        // A verified address goes on to the email sign-in screen, which refuses a wrong password.
        val (signIn, login) = emailLogin(main, "grace@example.org")
        tryPasswords(signIn, login, refused = "wrong", accepted = "Cobol1959")
        assertEquals("Grace Hopper", signedInName(main))

        // Signed in, the settings row opens the profile screen.
        main.tap(R.id.accountSettingsRow)
        val profile = next<ProfileActivity>()
        // Every profile row uses the same id for its value view, so the lookup is scoped to the
        // row first.
        fun entry(id: Int) = profile.findViewById<View>(id).findViewById<TextView>(R.id.trinity_mirror_profile_field_value).text.toString()
        assertEquals("Grace", entry(R.id.trinity_mirror_profile_first_name))
        assertEquals("Hopper", entry(R.id.trinity_mirror_profile_last_name))
        assertEquals("grace@example.org", entry(R.id.trinity_mirror_profile_email))

        // "Email us": an email to the newsroom's address with the account's details.
        profile.tap(R.id.trinity_mirror_profile_button_email_us)
        // The started intent is a chooser; the email intent it offers is the one in EXTRA_INTENT.
        val email = shadowOf(profile).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:support@site08.example", email.dataString)
        // The body holds the account's name and email on consecutive lines.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Name: Grace Hopper\nEmail: grace@example.org"))
    }

    /** Registers and verifies the address through the app's screens: the user is signed in. */
    private fun signUp(main: MainMirrorActivity, email: String, first: String, last: String, password: String) {
        // Registration leaves the address unverified; the verification link signs the user in, and
        // the assert checks this.
        register(main, email, first, last, password)
        openEmailedLink<JaltevioEmailVerificationActivity>(email, "emailverification")
        assertEquals("$first $last", signedInName(main))
    }

    private fun emailLogin(main: MainMirrorActivity, email: String): Pair<LoginOrRegisterActivity, LoginEmailActivity> {
        // Only a verified address reaches LoginEmailActivity after Continue, which next() expects
        // through the Pair's type.
        val signIn = openSignIn(main)
        signIn.type(R.id.sso_login_or_register_email, email)
        signIn.tap(R.id.sso_login_or_register_continue)
        return signIn to next()
    }

    @Test
    fun aForgottenPasswordIsResetThroughTheEmailedLinkAndOnlyTheNewOneSignsIn() {
        val main = accountTab()
        signUp(main, "katherine@example.org", "Katherine", "Johnson", "Orbit1962")
        // The tab must be signed out for the sign-in button that emailLogin() taps to be there.
        logOut(main)
        val (signIn, login) = emailLogin(main, "katherine@example.org")
        login.tap(R.id.sso_login_email_forgot_password)
        val forgot = next<JaltevioForgotPasswordActivity>()
        // The forgot-password screen comes with the address from the login screen already filled
        // in.
        assertEquals("katherine@example.org", forgot.findViewById<EditText>(R.id.sso_forgot_password_email).text.toString())
        forgot.tap(R.id.sso_forgot_password_send)
        AppHost.runUntil { forgot.findViewById<View>(R.id.sso_forgot_password_message).isShown }

        // The reset email's link opens the update-password screen; its link has type "reset".
        val update = openEmailedLink<JaltevioUpdatePasswordActivity>("katherine@example.org", "reset")
        update.type(R.id.sso_update_password_new, "Apollo1969")
        update.type(R.id.sso_update_password_confirm, "Apollo1969")
        update.tap(R.id.sso_update_password_save)
        AppHost.runUntil { update.findViewById<View>(R.id.sso_update_password_message).isShown }
        assertEquals(app.getString(R.string.sso_update_password_done),
            update.findViewById<TextView>(R.id.sso_update_password_message).text.toString())

        // The old password is now the refused one and the new one signs in; the same login screen
        // is reused for both tries.
        tryPasswords(signIn, login, refused = "Orbit1962", accepted = "Apollo1969")
        assertEquals("Katherine Johnson", signedInName(main))
    }

    @Test
    fun aNicknameChosenFromTheProfileShowsThereAndOneAnotherAccountHoldsIsRefusedOnTheInput() {
        val main = accountTab()
        /** The profile's User Name row opens the username dialog, where the name is typed and saved. */
        fun chooseNickname(name: String): Pair<ProfileActivity, View> {
            // Each call opens a new profile screen from the Account tab.
            main.tap(R.id.accountSettingsRow)
            val profile = next<ProfileActivity>()
            profile.findViewById<View>(R.id.trinity_mirror_profile_username).performClick()
            AppHost.runUntil { profile.supportFragmentManager.fragments.any { it is UsernameDialogFragment && it.isResumed } }
            val dialog = profile.supportFragmentManager.fragments.filterIsInstance<UsernameDialogFragment>().single().requireView()
            dialog.findViewById<TextInputLayout>(R.id.jaltevio_input_layout).editText!!.setText(name)
            dialog.findViewById<View>(R.id.sso_username_save_button).performClick()
            return profile to dialog
        }
        fun username(profile: ProfileActivity) = profile.findViewById<View>(R.id.trinity_mirror_profile_username)
            .findViewById<TextView>(R.id.trinity_mirror_profile_field_value).text.toString()

        signUp(main, "alan@example.org", "Alan", "Turing", "Enigma1939")
        val (profile, saved) = chooseNickname("turing")
        // The dialog's done group shows only after the save succeeded; its button then closes the
        // dialog.
        AppHost.runUntil { saved.findViewById<View>(R.id.sso_username_dialog_done_group).visibility == View.VISIBLE }
        saved.findViewById<View>(R.id.sso_username_done_button).performClick()
        // The profile row is updated after the dialog closes, so the test polls for the new value.
        AppHost.runUntil { username(profile) == "turing" }
        assertEquals("turing", username(profile))
        logOut(main)

        signUp(main, "joan@example.org", "Joan", "Clarke", "Hut8Bletchley")
        // The name differs from the taken one only in case, yet it is refused, so the check treats
        // the two as the same name.
        val input = chooseNickname("Turing").second.findViewById<TextInputLayout>(R.id.jaltevio_input_layout)
        AppHost.runUntil { input.error != null }
        assertEquals(app.getString(R.string.trinity_mirror_error_exist_username), input.error?.toString())
    }
}
