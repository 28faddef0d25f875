/*
 * Each method forwards to exactly one no-argument AnalyticsTracker call and adds no data of its
 * own; the injected tracker is the only state. Which event a method logs is set by its body here,
 * so read the call rather than the method name.
 */
package app.analytics

class NavigationTracker: AnalyticsModule.NavigationListener {
    private val firebaseManager: AnalyticsTracker
    fun trackTabOneOpened() {
        firebaseManager.logFeedbackEditorialOpened()
    }

    fun trackTabTwoOpened() {
        firebaseManager.logFeedbackRulesOpened()
    }

    fun trackSearchOpened() {
        firebaseManager.logPrivacyPolicyOpened()
    }

    fun trackMenuOpened() {
        firebaseManager.logPrivacyNotificationToggled()
    }

    /**
     * trackScreen is the only member overriding NavigationListener; the other methods can be
     * called only through a NavigationTracker reference.
     */
    override fun trackScreen() {
        firebaseManager.logMyAccountOpened()
    }

    fun trackProfileOpened() {
        firebaseManager.logMyPrivacyOpened()
    }

    fun trackBookmarksOpenedEvent() {
        firebaseManager.logFeedbackAppOpened()
    }

    fun trackDiscoverOpenedEvent() {
        firebaseManager.logFeedbackCommentingOpened()
    }

    fun trackNotificationsOpened() {
        firebaseManager.logOpenMyDetails()
    }

    fun trackOnboardingOpened() {
        firebaseManager.logFeedbackOpened()
    }

    fun trackHomeOpened() {
        firebaseManager.logDevOptionsOpened()
    }

    fun trackFeedOpened() {
        firebaseManager.logShareAppClicked()
    }

    fun trackBackNavigation() {
        firebaseManager.logTermsConditionsOpened()
    }

    constructor(firebaseAnalyticsManager: AnalyticsTracker) {
        this.firebaseManager = firebaseAnalyticsManager
    }
}
