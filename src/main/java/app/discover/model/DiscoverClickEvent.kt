package app.discover.model

/**
 * What a tap in the Discover list asks for; the presenter turns it into a DiscoverClickResult.
 */
sealed class DiscoverClickEvent {

    data class OpenTopic(val item: ContentItem.TopicItem) : DiscoverClickEvent()

    /**
     * item already carries its new selected state.
     */
    data class ToggleTopic(val item: ContentItem.TopicItem) : DiscoverClickEvent()

    object OpenJalroDex : DiscoverClickEvent()

    object OpenFollowedTags : DiscoverClickEvent()
}
