package feed.adapter

import feed.FeedAction

/**
 * The topic feed's click events are [FeedAction]s; TeaserClickEvent.create builds one.
 */
typealias TeaserClickEvent = FeedAction
