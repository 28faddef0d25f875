/*
 * Adapts AnalyticsModule to the Analytics2 interface, delegating each call to a tracker fetched
 * from the module at call time. Most events go to the settings tracker, while error, refresh and
 * view go to the app tracker and edit goes to the edit tracker.
 */
package app.settings

import app.analytics.AnalyticsModule
import playback.Analytics2

class SettingsAnalytics(private val analytics: AnalyticsModule) : Analytics2 {

    override fun trackScreenView() = analytics.settingsTracker().trackScreenView()

    override fun trackSettingsOpened() = analytics.settingsTracker().trackSettingsOpened()

    override fun trackSignIn() = analytics.settingsTracker().trackSignIn()

    override fun trackSignOut() = analytics.settingsTracker().trackSignOut()

    override fun trackSubscribe() = analytics.settingsTracker().trackSubscribe()

    override fun trackShare() = analytics.settingsTracker().trackShare()

    override fun trackTap() = analytics.settingsTracker().trackTap()

    override fun trackToggle() = analytics.settingsTracker().trackToggle()

    override fun trackPurchase() = analytics.settingsTracker().trackPurchase()

    override fun trackCancel() = analytics.settingsTracker().trackCancel()

    /**
     * Errors, like refresh and view, go to the app-wide tracker rather than the settings one.
     */
    override fun trackError() = analytics.appTracker().trackError()

    override fun trackRefresh() = analytics.appTracker().trackRefresh()

    override fun trackNavigate() = analytics.settingsTracker().trackNavigate()

    override fun trackEdit() = analytics.editTracker().trackEdit()

    override fun trackDismiss() = analytics.settingsTracker().trackDismiss()

    override fun trackView() = analytics.appTracker().trackView()
}
