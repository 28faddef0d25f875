package app.analytics

/**
 * Each lifecycle callback forwards exactly one Firebase call and passes no data.
 */
class SessionEventsTracker: AnalyticsModule.SessionListener {
    private val firebaseManager: AnalyticsTracker

    override fun trackSessionStart() {
        firebaseManager.logDefaultModeSelected()
    }

    override fun trackSessionEnd() {
        firebaseManager.logDarkModeSelected()
    }

    override fun trackSessionResume() {
        firebaseManager.logLightModeSelected()
    }

    override fun trackSessionPause() {
        firebaseManager.logThemePickerOpened()
    }

    constructor(firebaseAnalyticsManager: AnalyticsTracker) {
        this.firebaseManager = firebaseAnalyticsManager
    }
}
