package app.analytics

/**
 * Each navigation callback maps to exactly one Firebase method with no arguments. Changing which
 * method a callback calls changes which event that screen is reported as.
 */
class NavigationTracker: AnalyticsModule.NavigationListener {
    private val firebaseManager: AnalyticsTracker
    override fun trackTabOneOpened() {
        firebaseManager.logFeedbackEditorialOpened()
    }

    override fun trackTabTwoOpened() {
        firebaseManager.logFeedbackRulesOpened()
    }

    override fun trackSearchOpened() {
        firebaseManager.logPrivacyPolicyOpened()
    }

    override fun trackMenuOpened() {
        firebaseManager.logPrivacyNotificationToggled()
    }

    override fun trackSettingsOpened() {
        firebaseManager.logMyAccountOpened()
    }

    override fun trackProfileOpened() {
        firebaseManager.logMyPrivacyOpened()
    }

    override fun trackBookmarksOpenedEvent() {
        firebaseManager.logFeedbackAppOpened()
    }

    override fun trackDiscoverOpenedEvent() {
        firebaseManager.logFeedbackCommentingOpened()
    }

    override fun trackNotificationsOpened() {
        firebaseManager.logOpenMyDetails()
    }

    override fun trackOnboardingOpened() {
        firebaseManager.logFeedbackOpened()
    }

    override fun trackHomeOpened() {
        firebaseManager.logDevOptionsOpened()
    }

    override fun trackFeedOpened() {
        firebaseManager.logShareAppClicked()
    }

    override fun trackBackNavigation() {
        firebaseManager.logTermsConditionsOpened()
    }

    constructor(firebaseAnalyticsManager: AnalyticsTracker) {
        this.firebaseManager = firebaseAnalyticsManager
    }
}
