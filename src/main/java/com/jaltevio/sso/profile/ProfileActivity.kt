/*
 * Shows the signed-in user's profile and lets the user pick a username, reset the password or send
 * an email. onCreate builds the views and calls loadProfile, which subscribes to
 * account.getUserInfo() and passes the result to onProfileResult. That method either writes an
 * error into the first-name row or hands the user info to showProfile, which fills the entry rows,
 * the accounts row and the avatar. The subscription is kept in disposable and disposed in
 * onDestroy, and closing the username dialog runs the same load path again. account must be set
 * before onCreate reaches loadProfile, or the lateinit read throws.
 */
package com.jaltevio.sso.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.login.DrawableResources
import app.login.FlavorConfig
import app.login.LoginController
import app.login.R
import app.login.SsoConfig
import app.login.StringResources
import io.reactivex.disposables.Disposable
import auth.register.SsoResult
import com.google.android.material.elevation.ElevationOverlayProvider
import com.jaltevio.sso.data.email.forgotpassword.JaltevioForgotPasswordActivity
import io.reactivex.Single
import java.util.Locale
import logging.Logger
import reporting.ErrorReporter
import sso.core.ImageLoader
import sso.core.SsoError
import sso.core.ThemeUtils
import sso.model.UserInfo
import username.UsernameDialogFragment

class ProfileActivity : SingleArticleBaseActivity() {
    //region --- ACTIVITY LIFECYCLE ---

    private val toolbar by lazy { findViewById<Toolbar>(R.id.trinity_mirror_profile_toolbar) }

    private val nestedScrollView by lazy { findViewById<NestedScrollView>(R.id.trinity_mirror_profile_nested_scroll_view) }

    private val avatarContainer by lazy { findViewById<CoordinatorLayout>(R.id.trinity_mirror_profile_avatar_container) }

    private val avatarView by lazy { findViewById<ImageView>(R.id.trinity_mirror_profile_avatar) }

    private val accountsView by lazy { findViewById<MyProfileAccountsView>(R.id.trinity_mirror_profile_accounts) }

    private val userNameEntry by lazy { findViewById<ProfileEntry>(R.id.trinity_mirror_profile_username) }

    private val firstNameEntry by lazy { findViewById<ProfileEntry>(R.id.trinity_mirror_profile_first_name) }

    private val lastNameEntry by lazy { findViewById<ProfileEntry>(R.id.trinity_mirror_profile_last_name) }

    private val emailEntry by lazy { findViewById<ProfileEntry>(R.id.trinity_mirror_profile_email) }

    private val passwordEntry by lazy { findViewById<ProfileEntry>(R.id.trinity_mirror_profile_password) }

    private val emailUsButton by lazy { findViewById<Button>(R.id.trinity_mirror_profile_button_email_us) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must run before setupViews, because every lazy view lookup calls
        // findViewById on this layout and the first lookups happen there.
        setContentView(R.layout.jaltevio_sso_activity_profile)
        setupViews()

        loadProfile()
    }

    private fun loadProfile() {
        // The Single emits one SsoResult. Success and SSO-level failure both arrive in the first
        // callback, while a thrown error goes to the second and is only reported.
        disposable = profileObservable.subscribe(
            { onProfileResult(it) },
            { logError(it) }
        )
    }

    override fun onDestroy() {
        // Disposing stops a pending result from reaching the views of a destroyed activity.
        disposable?.dispose()
        super.onDestroy()
    }

    //endregion

    private fun onProfileResult(it: SsoResult<UserInfo>) {
        // A failed result must carry ssoError and a successful one must carry value; the !! throws
        // if either is missing.
        if (!it.isSuccess) {
            showError(it.ssoError!!)
        } else {
            showProfile(it.value!!)
        }
    }

    private fun loadAvatar(imageUrl: String?) {
        // With no image URL, a new default avatar view replaces the layout's avatar. With a URL,
        // the image goes into the default avatar if an earlier load placed one, and otherwise into
        // the layout's avatar view.
        if (imageUrl.isNullOrEmpty()) {
            createDefaultAvatarView().apply {
                setImageResource(DrawableResources.ic_profile_default_avatar)
                placeAvatar(this, createDefaultAvatarParams())
            }
        } else {
            val shownAvatar = avatarContainer.findViewById<ImageView>(R.id.trinity_mirror_profile_default_avatar) ?: avatarView
            imageLoader.loadImage(imageUrl, -1, shownAvatar)
        }
    }

    private fun showProfile(userInfo: UserInfo) {
        // Each row is filled with text only; the username row is also made clickable in
        // setupListeners.
        userNameEntry.showWithIcon(DrawableResources.ic_profile_field_account, userInfo.nickName, "User Name")
        firstNameEntry.showText(userInfo.name, "First Name")
        lastNameEntry.showText(userInfo.lastName, "Last Name")
        emailEntry.showWithIcon(DrawableResources.ic_profile_field_mail, userInfo.email, "E-Mail")
        // The label is passed as the value text, because showWithButton hides the description
        // line.
        passwordEntry.showWithButton(DrawableResources.ic_profile_field_password, "Password")
        accountsView.setAccounts(userInfo.providers)
        loadAvatar(userInfo.imageUrl)
    }

    private fun placeAvatar(view: ImageView, params: CoordinatorLayout.LayoutParams) {
        // Both the layout's avatar and any earlier default avatar are removed, so repeated loads
        // leave one avatar view at index 0.
        avatarContainer.removeView(avatarView)
        avatarContainer.findViewById<ImageView>(R.id.trinity_mirror_profile_default_avatar)?.let { avatarContainer.removeView(it) }
        avatarContainer.addView(view, 0, params)
        // The cast needs the accounts row to be a direct child of a CoordinatorLayout.
        // Re-anchoring to the default avatar's id puts the row at the bottom centre of the new
        // avatar.
        val accountsParams = accountsView.layoutParams as CoordinatorLayout.LayoutParams
        accountsParams.setAnchorId(R.id.trinity_mirror_profile_default_avatar)
        accountsParams.anchorGravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    }

    //region --- VIEWS SETUP ---

    private fun setupViews() {
        setupToolbar()
        applyToolbarElevation()
        setupListeners()
    }

    private fun applyToolbarElevation() {
        // The scroll panel is styled as a raised sheet only when its layout gives it margins on
        // both sides; otherwise it keeps the look set by the layout.
        if (!hasHorizontalMargins()) return
        if (ThemeUtils.isDarkMode(this)) {
            // 8dp becomes 8 × the screen density in pixels, for example 16px at density 2.0. In
            // dark theme, elevation is shown by blending an overlay into the surface colour rather
            // than by a shadow.
            val elevation = dpToPx(8f)
            val color = ElevationOverlayProvider(this).compositeOverlayWithThemeSurfaceColorIfNeeded(elevation)
            nestedScrollView.setBackgroundColor(color)
        } else {
            nestedScrollView.setBackgroundColor(ThemeUtils.resolveColor(this, FlavorConfig.colorSurface))
            // View elevation exists only from API 21, so older devices get the surface colour
            // without a shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                nestedScrollView.elevation = dpToPx(8f)
            }
        }
    }

    private fun hasHorizontalMargins(): Boolean {
        val params = nestedScrollView.layoutParams as CoordinatorLayout.LayoutParams
        // Both the start and end margins must be positive; a margin on one side only counts as
        // none.
        return params.marginStart > 0 && params.marginEnd > 0
    }

    private fun setupToolbar() {
        toolbar.title = ""
        setSupportActionBar(toolbar)
        // setSupportActionBar has just run, so supportActionBar is non-null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        ThemeUtils.tintToolbarIcons(toolbar)
    }

    private fun setupListeners() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        emailUsButton.setOnClickListener { sendEmail() }
        passwordEntry.setOnResetClickListener { openForgotPassword() }
        userNameEntry.setOnClickListener { chooseUsername() }
    }

    /** Opens the username dialog; once it has closed, the profile is read again to show the saved name. */
    private fun chooseUsername() {
        UsernameDialogFragment.show(supportFragmentManager).lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                loadProfile()
            }
        })
    }

    private fun sendEmail() {
        val chooserTitle = getString(StringResources.trinity_mirror_profile_email_chooser_title)
        val subject = getString(StringResources.trinity_mirror_profile_email_subject)
        val email = getString(StringResources.trinity_mirror_profile_email_mailto)
        // ACTION_SENDTO with a mailto: URI is answered only by apps that handle mailto links, and
        // the chooser lists them under the title.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, buildEmailBody())
        startActivity(Intent.createChooser(intent, chooserTitle))
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    private fun createDefaultAvatarParams(): CoordinatorLayout.LayoutParams {
        val avatarSize = resources.getDimensionPixelSize(R.dimen.trinity_mirror_profile_default_avatar_size)
        return CoordinatorLayout.LayoutParams(avatarSize, avatarSize).apply {
            gravity = Gravity.CENTER
        }
    }

    /**
     * The fixed id lets placeAvatar and loadAvatar find this view again on later loads, and it is
     * the anchor id used for the accounts row.
     */
    private fun createDefaultAvatarView(): ImageView = AppCompatImageView(this).apply {
        id = R.id.trinity_mirror_profile_default_avatar
        fitsSystemWindows = true
    }

    //endregion

    //region --- SEND EMAIL BODY ---

    private fun buildEmailBody(): String {
        val firstLine = getString(StringResources.trinity_mirror_profile_email_body_line_1)
        // The values are read back from the entry views, so the body holds whatever is on screen,
        // including the error text if loading failed.
        val secondLine = getString(
            StringResources.trinity_mirror_profile_email_body_line_2,
            userNameEntry.getValue(),
            firstNameEntry.getValue(),
            lastNameEntry.getValue(),
            emailEntry.getValue()
        )
        val thirdLine = getString(StringResources.trinity_mirror_profile_email_body_line_3)
        // The three parts are joined with a blank line between each, giving
        // "first\n\nsecond\n\nthird".
        return String.format(Locale.UK, "%s\n\n%s\n\n%s", firstLine, secondLine, thirdLine)
    }

    //endregion

    //region --- ERROR HANDLING ---

    private fun logError(it: Throwable) {
        // A thrown error is only reported, and the screen keeps whatever it already showed.
        ErrorReporter.report(it)
    }

    private fun showError(it: SsoError) {
        Logger.log("onError: " + it.errorType)
        // The message goes into the first-name row, and its description slot holds the heading.
        firstNameEntry.showText("Could not load user info.", "Unexpected error")
    }

    //endregion

    private var disposable: Disposable? = null

    /**
     * The getter runs on every read, so each loadProfile call asks account.getUserInfo() again.
     */
    val profileObservable: Single<SsoResult<UserInfo>> get() = account.getUserInfo()

    private fun openForgotPassword() {
        // Passes on the email text currently shown in the email row, which is empty if the profile
        // never loaded.
        JaltevioForgotPasswordActivity.start(this, emailEntry.getValue().toString())
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ProfileActivity::class.java)
            context.startActivity(intent)
        }
    }

    lateinit var account: LoginController
    lateinit var profileSettings: SsoConfig
    lateinit var imageLoader: ImageLoader
}
