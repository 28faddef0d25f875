/*
 * Wraps the SSO login controller as a FragmentTarget. It reports ready when a profile is already
 * stored, and shows the SSO dialog with the given event origin when attached.
 */
package com.solrodor.news.integration.discover

import androidx.fragment.app.FragmentManager
import app.login.LoginController
import app.sso2.SsoProvider
import sso.core.AnalyticsEvent
import ui.FragmentTarget

class SsoLoginPrompt(ssoProvider: SsoProvider,
                     private val ssoEventOrigin: AnalyticsEvent.EventOrigin,
                     private val loginDialogFragmentTag: String) : FragmentTarget {

    private val loginProvider: LoginController = ssoProvider.service

    override val isReady: Boolean get() {
        return loginProvider.hasStoredProfile()
    }

    /**
     * The title is the dialog tag passed in at construction.
     */
    override val title: String get() {
        return loginDialogFragmentTag
    }

    override fun attach(fragmentManager: FragmentManager) {
        loginProvider.showSsoDialog(ssoEventOrigin, fragmentManager)
    }
}
