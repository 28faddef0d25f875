package app.analytics

/**
 * Chartbeat is used only when the topics screen opens, and Google only when a topic is followed.
 * Every other action is Firebase-only and forwards the topic name unchanged.
 */
class TopicActionsTracker: AnalyticsModule.TopicActionListener {
    private val firebaseManager: AnalyticsTracker
    private val googleManager: GoogleAnalyticsManager
    private val chartbeatManager: ChartbeatManager
    override fun trackTopicsOpened() {
        firebaseManager.logDiscoverOpened()
        // The Chartbeat discover view is tracked in addition to the Firebase event.
        chartbeatManager.trackDiscoverOpened()
    }

    override fun trackTopicShared(topicName: String) {
        firebaseManager.logDiscoverFollowedItemSelected(topicName)
    }

    override fun trackTopicPinned(topicName: String) {
        firebaseManager.logDiscoverTopicUnselected(topicName)
    }

    override fun trackTopicFollowedAction(topicName: String) {
        firebaseManager.logDiscoverTopicOpenedAgain(topicName)
        // Google receives the same topic name right after Firebase.
        googleManager.onDiscoverSection(topicName)
    }

    override fun trackTopicUnfollowed(topicName: String) {
        firebaseManager.logDiscoverFollowedItemUnselected(topicName)
    }

    override fun trackTopicSearched(topicName: String) {
        firebaseManager.logDiscoverTopicSelected(topicName)
    }

    override fun trackTopicsClosed() {
        firebaseManager.logDiscoverFollowedTagsOpened()
    }

    override fun trackTopicViewed(topicName: String) {
        firebaseManager.logDiscoverTopicOpened(topicName)
    }

    override fun trackTopicsRefreshed() {
        firebaseManager.logDiscoverJalroDexOpened()
    }

    constructor(
        firebaseAnalyticsManager: AnalyticsTracker,
        gaManager: GoogleAnalyticsManager,
        chartbeatManager: ChartbeatManager
    ) {
        this.firebaseManager = firebaseAnalyticsManager
        this.googleManager = gaManager
        this.chartbeatManager = chartbeatManager
    }
}
