/*
 * Forwards Discover UI events to the app's analytics module. Every method fetches
 * discoverAnalytics() fresh from the module for each call, and holds no state of its own.
 */
package com.solrodor.news.integration.discover

import app.analytics.AnalyticsModule
import app.discover.DiscoverAnalytics
import app.discover.model.ContentItem
import discover.DiscoverTab

class AnalyticsTracker(private val analytics: AnalyticsModule) : DiscoverAnalytics {

    /**
     * The tab's name is the only value sent, so tabs with equal names are not told apart in the
     * tab events.
     */
    override fun trackTabOpened(tab: DiscoverTab) {
        analytics.discoverAnalytics().onDiscoverTabOpened(tab.name)
    }

    override fun trackTabSelected(tab: DiscoverTab) {
        analytics.discoverAnalytics().onDiscoverTabSelected(tab.name)
    }

    override fun trackTabClosed(tab: DiscoverTab) {
        analytics.discoverAnalytics().onDiscoverTabClosed(tab.name)
    }

    /**
     * The JalroDex entry is reported as the authors-opened event.
     */
    override fun trackJalroDexOpened() {
        analytics.discoverAnalytics().fireAuthorsOpenedEvent()
    }

    override fun trackFollowedTagsOpened() {
        analytics.discoverAnalytics().fireTagsOpenedEvent()
    }

    /**
     * The item's selected flag picks the event: true sends a follow tap and false an unfollow tap,
     * both labelled with the topic title.
     */
    override fun trackTopicSelected(topicItem: ContentItem.TopicItem) {
        if (topicItem.selected) {
            analytics.discoverAnalytics().fireTopicFollowTappedEvent(topicItem.title)
        } else if (!topicItem.selected) {
            analytics.discoverAnalytics().fireTopicUnfollowTappedEvent(topicItem.title)
        }
    }

    override fun trackTopicOpened(topicItem: ContentItem.TopicItem) {
        analytics.discoverAnalytics().fireTopicOpenedEvent(topicItem.title)
    }
}
