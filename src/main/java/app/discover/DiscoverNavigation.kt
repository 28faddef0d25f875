package app.discover

/**
 * Navigation actions the host supplies per activity for Discover.
 */
interface DiscoverNavigation {
    fun openTopic(topicId: String, topicName: String)

    fun openFollowedTags()

    fun openJalroDex()
}
