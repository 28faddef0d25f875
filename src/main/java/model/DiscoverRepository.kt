package model

import app.discover.model.ContentItem
import discover.DiscoverTab
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The topics of the Discover tab and the followed tags and authors.
 */
interface DiscoverRepository {

    /**
     * The whole Discover list: followed counts, then each group's heading and topics.
     */
    fun getDiscoverTopics(): Single<List<ContentItem>>

    /**
     * Stores the item's current selected state.
     */
    fun selectTopic(contentItem: ContentItem.TopicItem): Completable

    fun getJalroDex(): Maybe<List<DiscoverTab>>

    fun getFollowedTags(): Maybe<List<DiscoverTab>>

    fun followTopics(contentItems: List<DiscoverTab>)

    fun unfollowTopics(contentItems: List<DiscoverTab>)
}
