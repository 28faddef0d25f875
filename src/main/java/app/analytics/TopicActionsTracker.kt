/*
 * Implements TopicActionListener by sending discover-screen and topic follow actions to up to
 * three backends. Most calls go only to the injected AnalyticsTracker, with the topic name passed
 * through unchanged. trackScreen also records a Chartbeat discover view, and onDiscoverTabOpened
 * also notifies GoogleAnalyticsManager. All three references are fixed at construction.
 */
package app.analytics

class TopicActionsTracker: AnalyticsModule.TopicActionListener {
    private val firebaseManager: AnalyticsTracker
    private val googleManager: GoogleAnalyticsManager
    private val chartbeatManager: ChartbeatManager
    /**
     * Logs to AnalyticsTracker first, then ChartbeatManager.trackDiscoverOpened reports the fixed
     * discover view id.
     */
    override fun trackScreen() {
        firebaseManager.logDiscoverOpened()
        chartbeatManager.trackDiscoverOpened()
    }

    override fun onDiscoverTabSelected(topicName: String) {
        firebaseManager.logDiscoverFollowedItemSelected(topicName)
    }

    override fun fireTopicUnfollowTappedEvent(topicName: String) {
        firebaseManager.logDiscoverTopicUnselected(topicName)
    }

    /**
     * This is the only method here that reaches GoogleAnalyticsManager, and it passes the same
     * topicName to both trackers.
     */
    override fun onDiscoverTabOpened(topicName: String) {
        firebaseManager.logDiscoverTopicOpenedAgain(topicName)
        googleManager.onDiscoverSection(topicName)
    }

    override fun onDiscoverTabClosed(topicName: String) {
        firebaseManager.logDiscoverFollowedItemUnselected(topicName)
    }

    override fun fireTopicFollowTappedEvent(topicName: String) {
        firebaseManager.logDiscoverTopicSelected(topicName)
    }

    override fun fireTagsOpenedEvent() {
        firebaseManager.logDiscoverFollowedTagsOpened()
    }

    override fun fireTopicOpenedEvent(topicName: String) {
        firebaseManager.logDiscoverTopicOpened(topicName)
    }

    override fun fireAuthorsOpenedEvent() {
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
