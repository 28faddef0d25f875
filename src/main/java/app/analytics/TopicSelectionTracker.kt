/*
 * Turns shortcut selections into AnalyticsTracker events. The three TopicSelectionListener
 * overrides cover discover, stories and bookmarks, and trackTopicSelected, which is outside that
 * interface, logs the chosen topic key.
 */
package app.analytics

class TopicSelectionTracker: AnalyticsModule.TopicSelectionListener {
    private val firebaseManager: AnalyticsTracker
    override fun onDiscoverSelected() {
        firebaseManager.logDiscoverShortcutOpened()
    }

    override fun onStoriesSelected() {
        firebaseManager.logMyNewsShortcutOpened()
    }

    fun trackTopicSelected(topicKey: String) {
        firebaseManager.logTopicShortcutOpened(topicKey)
    }

    override fun onBookmarksSelected() {
        firebaseManager.logBookmarksShortcutOpened()
    }

    constructor(firebaseAnalyticsManager: AnalyticsTracker) {
        this.firebaseManager = firebaseAnalyticsManager
    }
}
