package feed.adapter

import feed.FeedAction

/**
 * A tapped feed item, as the topic screen hands it to its presenter: a [FeedAction].
 */
typealias FeedItem = FeedAction
