/*
 * Maps the three theme choices (system default, dark, light), each overriding SessionListener, to
 * AnalyticsTracker theme events; trackSessionPause, outside the interface, logs the
 * theme-picker-opened event.
 */
package app.analytics

class SessionEventsTracker: AnalyticsModule.SessionListener {
    private val firebaseManager: AnalyticsTracker

    override fun trackSystemDefaultTheme() {
        firebaseManager.logDefaultModeSelected()
    }

    override fun trackDarkTheme() {
        firebaseManager.logDarkModeSelected()
    }

    override fun trackLightTheme() {
        firebaseManager.logLightModeSelected()
    }

    fun trackSessionPause() {
        firebaseManager.logThemePickerOpened()
    }

    constructor(firebaseAnalyticsManager: AnalyticsTracker) {
        this.firebaseManager = firebaseAnalyticsManager
    }
}
