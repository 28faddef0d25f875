/*
 * Declares the analytics events the Discover screen reports: tab lifecycle, topic opens and
 * selections, and the two followed screens.
 */
package app.discover

import app.discover.model.ContentItem
import discover.DiscoverTab

interface DiscoverAnalytics {
    fun trackTabOpened(tab: DiscoverTab)

    fun trackTabSelected(tab: DiscoverTab)

    fun trackTabClosed(tab: DiscoverTab)

    fun trackTopicOpened(topic: ContentItem.TopicItem)

    fun trackTopicSelected(topic: ContentItem.TopicItem)

    fun trackFollowedTagsOpened()

    fun trackJalroDexOpened()
}
