/*
 * Implements TopicListener for a topic feed, sending events to AnalyticsTracker, ChartbeatManager
 * and GoogleAnalyticsManager. Tag, teaser and ad events go to AnalyticsTracker with their
 * arguments unchanged. Scroll depth becomes a named custom event keyed by topic. User interaction
 * goes only to Chartbeat, and opening a topic notifies all three backends.
 */
package app.analytics

import logging.Logger

class TopicTracker: AnalyticsModule.TopicListener {
    private val firebaseManager: AnalyticsTracker
    private val googleManager: GoogleAnalyticsManager
    private val chartbeatManager: ChartbeatManager
    /**
     * Sends a custom event whose id is the topic key and whose name is one of the scroll event
     * names chosen in trackScroll.
     */
    private fun trackEvent(id: String, event: String) {
        firebaseManager.logCustomEvent(id, event)
    }

    override fun trackTagClick(topicKey: String, tag: String) {
        firebaseManager.logTopicTagClicked(topicKey, tag)
    }

    override fun trackArticleView(topicKey: String, tag: String) {
        firebaseManager.logTopicTagByMistake(topicKey, tag)
    }

    override fun trackUserInteraction() {
        chartbeatManager.trackUserInteraction()
    }

    override fun trackNativeAdsLoaded() {
        firebaseManager.logTopicNativeAdsLoaded()
    }

    override fun trackArticleClick(topicKey: String, articleId: String, scroll: Int) {
        firebaseManager.logTopicTeaserClick(topicKey, articleId, scroll)
    }

    /**
     * Example: topicKey "sport" with SCROLL_25_PERCENT logs the custom event
     * "apps_topic_scrolled_25_percent" under id "sport". Any depth value not listed falls to else
     * and logs nothing.
     */
    override fun trackScroll(topicKey: String, scrollProgress: AnalyticsModule.ScrollDepth) {
        when (scrollProgress) {
            AnalyticsModule.ScrollDepth.SCROLL_NONE -> trackEvent(topicKey, "apps_topic_scrolled_0_percent")
            AnalyticsModule.ScrollDepth.SCROLL_10_PERCENT -> trackEvent(
                topicKey,
                "apps_topic_scrolled_10_percent"
            )
            AnalyticsModule.ScrollDepth.SCROLL_25_PERCENT -> trackEvent(
                topicKey,
                "apps_topic_scrolled_25_percent"
            )
            AnalyticsModule.ScrollDepth.SCROLL_75_PERCENT -> trackEvent(
                topicKey,
                "apps_topic_scrolled_75_percent"
            )
            AnalyticsModule.ScrollDepth.SCROLL_90_PERCENT -> trackEvent(
                topicKey,
                "apps_topic_scrolled_90_percent"
            )
            AnalyticsModule.ScrollDepth.SCROLL_100_PERCENT -> trackEvent(
                topicKey,
                "apps_topic_scrolled_100_percent"
            )
            else -> {}
        }
    }

    /**
     * Calls run in this order: GoogleAnalyticsManager gets the topic name, then AnalyticsTracker
     * gets the name, then ChartbeatManager gets the key and name, building the section view id
     * from the key and the title from the name.
     */
    override fun track(topicKey: String, topicName: String) {
        Logger.log("Tracked topic open: $topicKey")
        googleManager.onMainSelected(topicName)
        firebaseManager.logTopicOpened(topicName)
        chartbeatManager.trackTopicOpened(topicKey, topicName)
    }

    constructor(
        firebaseAnalyticsManager: AnalyticsTracker,
        googleAnalyticsManager: GoogleAnalyticsManager,
        chartbeatManager: ChartbeatManager
    ) {
        this.firebaseManager = firebaseAnalyticsManager
        this.googleManager = googleAnalyticsManager
        this.chartbeatManager = chartbeatManager
    }
}
