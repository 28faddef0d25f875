/*
 * Renders an account screen made of fixed rows and a slot that shows one of three sign-in states.
 * onAttach requires the host to implement ParentListener. onViewCreated fills the static texts,
 * binds the row listeners and subscribes to the view model's user and dev-mode streams. Each user
 * emission swaps one cached state view into ssoContainer and tells the host whether the signed-in
 * card is showing. onDestroyView drops the subscriptions and cached views, and onDetach drops the
 * host reference.
 */
package com.jaltevio.myaccount.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import io.reactivex.disposables.CompositeDisposable
import common.ResultOptional
import common.SchedulerProvider
import com.bumptech.glide.Glide
import com.jaltevio.myaccount.databinding.FragmentMyAccountBinding
import com.jaltevio.sso.profile.MyProfileAccountsView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import playback.Navigation
import playback.R
import sso.model.UserInfo
import viewbinding.viewBinding

/**
 * Attaching to a host that does not implement ParentListener throws, so every host must implement
 * it.
 */
@AndroidEntryPoint
class MyAccountFragment : HiltMyAccountFragment(R.layout.fragment_my_account) {
    @Inject lateinit var schedulerProvider: SchedulerProvider

    @Inject lateinit var navigation: Navigation

    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window and every call on
     * it uses a safe call.
     */
    private var parentListener: ParentListener? = null
    /**
     * Each of these three stays null until its state is first shown, and all are reset to null in
     * onDestroyView.
     */
    private var ssoNotLoggedView: View? = null
    private var ssoNotVerifiedView: View? = null
    private var ssoLoggedView: View? = null

    private val binding: FragmentMyAccountBinding by viewBinding(FragmentMyAccountBinding::bind)
    private val viewModel: MyAccountViewModel by viewModels()

    /**
     * onDestroyView calls clear rather than dispose, so this same container can take new
     * subscriptions when the view is created again.
     */
    private val disposables = CompositeDisposable()

    /**
     * onSsoViewShown comes only with the verified signed-in card; onSsoViewRemoved comes with the
     * other two states and on view destruction. Nothing filters repeats, so each emission produces
     * one call even if the state has not changed.
     */
    interface ParentListener {
        fun onSsoViewShown()
        fun onSsoViewRemoved()
    }

    companion object {
        @JvmStatic
        fun newInstance(): Fragment = MyAccountFragment()
    }

    private fun bindClickListeners() {
        with(binding.accountSection) {
            subscriptionsButton.setOnClickListener(::onEighthRowClick)
            helpRow.setOnClickListener(::onNinthRowClick)
            notificationsRow.setOnClickListener(::onDevModeRowClick)
            notificationsSwitch.setOnCheckedChangeListener(::onDevModeSwitchChanged)
            accountSettingsRow.setOnClickListener(::onFirstRowClick)
        }
        with(binding.infoSection) {
            privacyRow.setOnClickListener(::onSecondRowClick)
            termsRow.setOnClickListener(::onThirdRowClick)
            contactRow.setOnClickListener(::onFourthRowClick)
            aboutRow.setOnClickListener(::onFifthRowClick)
            versionRow.setOnClickListener(::onSixthRowClick)
        }
        binding.footerSection.signOutRow.setOnClickListener(::onSeventhRowClick)
        // The row the dev-mode gate shows leads to the developer options.
        binding.devModeContainer.setOnClickListener { navigation.openDeveloperOptions() }
    }

    private fun onFirstRowClick(@Suppress("UNUSED_PARAMETER") view: View) {
        navigation.openProfile()
        viewModel.openAccountDetails()
    }

    private fun onSecondRowClick(@Suppress("UNUSED_PARAMETER") view: View) {
        navigation.openPrivacyPolicy()
        viewModel.openPrivacy()
    }

    private fun onThirdRowClick(@Suppress("UNUSED_PARAMETER") view: View) {
        navigation.openTerms()
        viewModel.openTerms()
    }

    private fun onFourthRowClick(@Suppress("UNUSED_PARAMETER") view: View) {
        navigation.openFeedback()
        viewModel.openSupport()
    }

    private fun onFifthRowClick(@Suppress("UNUSED_PARAMETER") view: View) {
        navigation.openAppSettings()
        viewModel.openAbout()
    }

    /**
     * Only reports the tap. A resulting dev-mode change comes back through devModeObservable to
     * handleDevModeChanged.
     */
    private fun onSixthRowClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onDevModeTapped()
    }

    private fun onSeventhRowClick(@Suppress("UNUSED_PARAMETER") view: View) {
        navigation.signOutFromSettings()
        viewModel.signOut()
    }

    private fun onEighthRowClick(@Suppress("UNUSED_PARAMETER") view: View) {
        navigation.shareApp()
        viewModel.openSubscriptions()
    }

    private fun onNinthRowClick(@Suppress("UNUSED_PARAMETER") view: View) {
        navigation.enableCmp()
        viewModel.openHelp()
    }

    /**
     * Toggling fires onDevModeSwitchChanged, so the row and the switch share one path to
     * setNotificationsEnabled.
     */
    private fun onDevModeRowClick(@Suppress("UNUSED_PARAMETER") view: View) {
        binding.accountSection.notificationsSwitch.toggle()
    }

    private fun onDevModeSwitchChanged(
        @Suppress("UNUSED_PARAMETER") buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        viewModel.setNotificationsEnabled(isChecked)
    }

    private fun updateViews() {
        binding.accountSection.notificationsSwitch.isChecked = viewModel.isNotificationsEnabled()
        binding.infoSection.versionText.text = viewModel.appVersion
        binding.footerSection.appNameText.text = viewModel.appName
    }

    private fun showLoggedIn(user: UserInfo) {
        parentListener?.onSsoViewShown()
        binding.accountSection.subscriptionsButton.visibility = View.VISIBLE
        if (ssoLoggedView == null) {
            ssoLoggedView =
                layoutInflater.inflate(R.layout.myaccount_sso_logged, binding.ssoContainer, false)
        }
        // Each state's view is inflated at most once per view and reused, but its fields are
        // rewritten on every call because the user may have changed.
        val rootView = ssoLoggedView!!
        rootView.findViewById<TextView>(R.id.tvSsoUser).text = user.getFullName()
        rootView.findViewById<TextView>(R.id.tvSsoEmail).text = user.email
        rootView.findViewById<MyProfileAccountsView>(R.id.llAccountsView).setAccounts(user.providers)
        val ivSsoAvatar = rootView.findViewById<ImageView>(R.id.ivSsoAvatar)
        // An empty URL sets the default avatar directly. Otherwise Glide shows it as a placeholder
        // until the image loads, then crops the image to a circle.
        if (user.imageUrl.isNotEmpty()) {
            Glide.with(rootView.context)
                .load(user.imageUrl)
                .placeholder(R.drawable.ic_myaccount_default_avatar)
                .circleCrop()
                .into(ivSsoAvatar)
        } else {
            ivSsoAvatar.setImageResource(R.drawable.ic_myaccount_default_avatar)
        }

        // A view may have only one parent. Removing first keeps exactly one state view in the
        // container and lets the cached view be added again even when it is already there.
        binding.ssoContainer.removeAllViews()
        binding.ssoContainer.addView(ssoLoggedView)
    }

    private fun showLoggedOut() {
        parentListener?.onSsoViewRemoved()
        binding.accountSection.subscriptionsButton.visibility = View.GONE
        if (ssoNotLoggedView == null) {
            ssoNotLoggedView =
                layoutInflater.inflate(R.layout.myaccount_sso_not_logged, binding.ssoContainer, false)
        }
        // The listener is set again on every call, replacing the one from the previous call.
        ssoNotLoggedView!!
            .findViewById<View>(R.id.btnLoginOrRegister)
            .setOnClickListener(::onLoginClick)

        binding.ssoContainer.removeAllViews()
        binding.ssoContainer.addView(ssoNotLoggedView)
    }

    private fun onLoginClick(@Suppress("UNUSED_PARAMETER") view: View) {
        navigation.showPrivacyDialog()
        viewModel.trackLoginOrRegister()
    }

    private fun showNotVerified(user: UserInfo) {
        parentListener?.onSsoViewRemoved()
        binding.accountSection.subscriptionsButton.visibility = View.GONE
        if (ssoNotVerifiedView == null) {
            ssoNotVerifiedView =
                layoutInflater.inflate(R.layout.myaccount_sso_not_verified, binding.ssoContainer, false)
        }
        // The lambda captures this call's user, so rebinding it each time makes More info use the
        // latest email.
        ssoNotVerifiedView!!
            .findViewById<View>(R.id.btnSsoMoreInfo)
            .setOnClickListener { onMoreInfoClick(user, it) }

        ssoNotVerifiedView!!
            .findViewById<View>(R.id.btnAlreadyVerified)
            .setOnClickListener(::onAlreadyVerifiedClick)

        binding.ssoContainer.removeAllViews()
        binding.ssoContainer.addView(ssoNotVerifiedView)
    }

    private fun onMoreInfoClick(user: UserInfo, @Suppress("UNUSED_PARAMETER") view: View) {
        navigation.updateEmail(user.email)
        viewModel.trackVerifyEmail()
    }

    private fun onAlreadyVerifiedClick(@Suppress("UNUSED_PARAMETER") view: View) {
        navigation.showPrivacyDialog()
        viewModel.trackAlreadyVerified()
    }

    /**
     * An empty result shows the logged-out view. A user with isVerified false shows the
     * not-verified view, and a verified user shows the signed-in card.
     */
    private fun handleUserState(userStateMaybe: ResultOptional<UserInfo>) {
        if (userStateMaybe.isPresent) {
            val user = userStateMaybe.get()
            if (user.isVerified) { showLoggedIn(user) } else { showNotVerified(user) }
        } else {
            showLoggedOut()
        }
    }

    private fun handleDevModeChanged(devModeEnabled: Boolean) {
        // GONE rather than INVISIBLE, so the hidden row takes no space.
        binding.devModeContainer.visibility = if (devModeEnabled) View.VISIBLE else View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ParentListener) {
            parentListener = context
        } else {
            throw IllegalStateException("$context must implement ParentActivity")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        // The cached state views belong to the old container, so they are inflated again for the
        // next view.
        ssoNotLoggedView = null
        ssoNotVerifiedView = null
        ssoLoggedView = null
        // The container goes away with the view, so the host is told the SSO view is gone even if
        // the last state was signed in.
        parentListener?.onSsoViewRemoved()
    }

    override fun onDetach() {
        super.onDetach()
        parentListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // updateViews runs before bindClickListeners. Setting isChecked fires a change listener,
        // and this order keeps the initial switch sync from calling setNotificationsEnabled.
        updateViews()
        bindClickListeners()
        // The user stream is subscribed on the io scheduler and observed on the main thread,
        // because handleUserState inflates and edits views.
        disposables.add(
            viewModel.userInfo
                .subscribeOn(schedulerProvider.ioScheduler())
                .observeOn(schedulerProvider.mainThreadScheduler())
                .subscribe(::handleUserState))

        // It is held in the same container, so it is cleared with the view along with the user
        // subscription.
        disposables.add(viewModel.devModeObservable.subscribe(::handleDevModeChanged))
    }
}
