package model

import app.discover.model.ContentItem

/**
 * What the Discover screen does after a click has been handled.
 */
sealed class DiscoverClickResult {

    data class TopicToggled(val item: ContentItem.TopicItem) : DiscoverClickResult()

    data class TopicOpened(val item: ContentItem.TopicItem) : DiscoverClickResult()

    object JalroDexOpened : DiscoverClickResult()

    object FollowedTagsOpened : DiscoverClickResult()

    /**
     * The action needs a signed-in user.
     */
    object RegistrationRequired : DiscoverClickResult()
}
