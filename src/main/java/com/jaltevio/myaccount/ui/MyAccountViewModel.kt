/*
 * Supports the account screen. It exposes the app version, the login controller's user-info
 * stream, a notifications toggle and a dev-mode flag, and it records an Analytics2 event for each
 * menu action. Every event and the toggle go through runOnSchedulers, which hands the work, the
 * shared disposables and the scheduler provider to subscribeWithScheduling. onCleared disposes
 * that work.
 */
package com.jaltevio.myaccount.ui

import androidx.lifecycle.ViewModel
import common.ResultOptional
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
    val appName: String,
) : ViewModel() {
    /**
     * Starts as true in debug builds because the gate's subject is seeded with isDebug.
     */
    private val devModeGate = DevModeGate(appInfo.isDebug)
    val appVersion
        get() = appInfo.versionName
    /**
     * hide gives callers a read-only view, so they cannot push values into the controller's
     * subject.
     */
    val userInfo: Observable<ResultOptional<UserInfo>>
        get() = ssoAccount.getUserInfoSubject().hide()
    fun isNotificationsEnabled() = notificationsWrapper.isEnabled()
    fun setNotificationsEnabled(value: Boolean) {
        // The notifications setting and its toggle event run together as one scheduled action.
        runOnSchedulers {
            notificationsWrapper.setEnabled(value)
            analytics.trackToggle()
        }
    }
    val devModeObservable: Observable<Boolean>
        get() = devModeGate.getDevModeStream()
    private val disposables = CompositeDisposable()
    fun openAccountDetails() {
        runOnSchedulers {
            analytics.trackSettingsOpened()
        }
    }
    fun openPrivacy() {
        runOnSchedulers {
            analytics.trackNavigate()
        }
    }
    fun openTerms() {
        runOnSchedulers {
            analytics.trackNavigate()
        }
    }
    fun openHelp() {
        runOnSchedulers {
            analytics.trackNavigate()
        }
    }
    fun openCookies() {
        runOnSchedulers {
            analytics.trackNavigate()
        }
    }
    fun openAbout() {
        runOnSchedulers {
            analytics.trackNavigate()
        }
    }
    fun openSupport() {
        runOnSchedulers {
            analytics.trackNavigate()
        }
    }
    fun openLegal() {
        runOnSchedulers {
            analytics.trackNavigate()
        }
    }
    fun openPermissions() {
        runOnSchedulers {
            analytics.trackNavigate()
        }
    }
    fun openSubscriptions() {
        runOnSchedulers {
            analytics.trackSubscribe()
        }
    }
    fun signOut() {
        runOnSchedulers {
            analytics.trackSignOut()
        }
    }
    fun trackLoginOrRegister() {
        runOnSchedulers {
            analytics.trackSignIn()
        }
    }
    fun trackVerifyEmail() {
        runOnSchedulers {
            analytics.trackTap()
        }
    }
    fun trackAlreadyVerified() {
        runOnSchedulers {
            analytics.trackDismiss()
        }
    }
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
    private fun runOnSchedulers(action: Action) {
        subscribeWithScheduling(disposables, schedulerProvider, action)
    }
    /**
     * The gate resets its count when a tap comes more than 500 ms after the previous one. It emits
     * true only when the count from earlier quick taps is already above 20, so in an unbroken run
     * of quick taps the 23rd tap turns dev mode on.
     */
    fun onDevModeTapped() {
        devModeGate.registerTap()
    }
}
