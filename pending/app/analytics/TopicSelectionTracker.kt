package app.analytics

/**
 * Only topic selection carries data, and it forwards the topic key unchanged. The other callbacks
 * log argument-free events.
 */
class TopicSelectionTracker: AnalyticsModule.TopicSelectionListener {
    private val firebaseManager: AnalyticsTracker
    override fun trackTopicSelectionOpened() {
        firebaseManager.logDiscoverShortcutOpened()
    }

    override fun trackTopicSelectionClosed() {
        firebaseManager.logMyNewsShortcutOpened()
    }

    override fun trackTopicSelected(topicKey: String) {
        firebaseManager.logTopicShortcutOpened(topicKey)
    }

    override fun trackTopicSelectionDone() {
        firebaseManager.logTopicSelectionDone()
    }

    constructor(firebaseAnalyticsManager: AnalyticsTracker) {
        this.firebaseManager = firebaseAnalyticsManager
    }
}
