package com.solrodor.news.ui.event

/**
 * Posted when a bookmark was added or removed. [origin] tells where: [ORIGIN_TEASER_CARD] for a
 * teaser card in a topic feed, [ORIGIN_BOTTOM_TOOLBAR] for the article screen's bottom toolbar.
 */
class BookmarkUpdatedEvent private constructor(@JvmField val topicKey: String, @JvmField val origin: Int) {

    override fun toString(): String = "BookmarkUpdatedEvent(topicKey=$topicKey, origin=$origin)"

    companion object {
        const val ORIGIN_TEASER_CARD = 0
        const val ORIGIN_BOTTOM_TOOLBAR = 1

        @JvmStatic
        fun fromTeaserCard(topicKey: String): BookmarkUpdatedEvent = BookmarkUpdatedEvent(topicKey, ORIGIN_TEASER_CARD)

        @JvmStatic
        fun fromBottomToolbar(topicKey: String): BookmarkUpdatedEvent = BookmarkUpdatedEvent(topicKey, ORIGIN_BOTTOM_TOOLBAR)
    }
}
