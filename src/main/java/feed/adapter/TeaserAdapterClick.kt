package feed.adapter

/**
 * A click inside a teaser list row, as the view holders report it: the same [FeedItemView] the
 * topic screen maps to its actions.
 */
typealias TeaserAdapterClick = FeedItemView
