package com.jaltevio.myaccount.ui

import androidx.lifecycle.ViewModel
import common.Resource
import common.SchedulerProvider
import common.subscribeWithScheduling
import app.config.AppInfo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import app.login.LoginController
import playback.Analytics2
import playback.Playable
import sso.model.UserInfo

class MyAccountViewModel(
    private val ssoAccount: LoginController,
    private val appInfo: AppInfo,
    private val notificationsWrapper: Playable,
    private val analytics: Analytics2,
    private val schedulerProvider: SchedulerProvider,
) : ViewModel() {
    /**
     * In debug builds dev mode is on from the start.
     */
    private val devModeGate = DevModeGate(appInfo.isDebug)
    val appVersion
        get() = appInfo.getVersionName()
    val appName
        get() = appInfo.baseUrl
    val userInfo: Observable<Resource<UserInfo>>
        get() = ssoAccount.userInfoSubject.hide()
    fun isNotificationsEnabled() = notificationsWrapper.isEnabled
    fun setNotificationsEnabled(value: Boolean) {
        // The setting is changed inside the same scheduled action as the analytics call, so both
        // run on the scheduler that runOnSchedulers uses.
        runOnSchedulers {
            notificationsWrapper.isEnabled = value
            analytics.trackNotificationsToggled()
        }
    }
    /**
     * Each call gives a new view of the same subject, and a new subscriber gets the current value
     * at once.
     */
    val devModeObservable: Observable<Boolean>
        get() = devModeGate.getDevModeStream()
    private val disposables = CompositeDisposable()
    fun openAccountDetails() {
        runOnSchedulers {
            analytics.trackAccountDetailsOpened()
        }
    }
    fun openPrivacy() {
        runOnSchedulers {
            analytics.trackPrivacyOpened()
        }
    }
    fun openTerms() {
        runOnSchedulers {
            analytics.trackTermsOpened()
        }
    }
    fun openHelp() {
        runOnSchedulers {
            analytics.trackHelpOpened()
        }
    }
    fun openCookies() {
        runOnSchedulers {
            analytics.trackCookiesOpened()
        }
    }
    fun openAbout() {
        runOnSchedulers {
            analytics.trackAboutOpened()
        }
    }
    fun openSupport() {
        runOnSchedulers {
            analytics.trackSupportOpened()
        }
    }
    fun openLegal() {
        runOnSchedulers {
            analytics.trackLegalOpened()
        }
    }
    fun openPermissions() {
        runOnSchedulers {
            analytics.trackPermissionsOpened()
        }
    }
    fun openSubscriptions() {
        runOnSchedulers {
            analytics.trackSubscriptionsOpened()
        }
    }
    fun signOut() {
        runOnSchedulers {
            analytics.trackSignOut()
        }
    }
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
    /**
     * The open and signOut methods here only record analytics.
     */
    private fun runOnSchedulers(action: Action) {
        subscribeWithScheduling(disposables, schedulerProvider, action)
    }
    fun onDevModeTapped() {
        devModeGate.registerTap()
    }
}
