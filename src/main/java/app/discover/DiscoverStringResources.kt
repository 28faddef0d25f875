package app.discover

/**
 * The strings of the followed-content screens, named as their resources.
 */
object DiscoverStringResources {

    @JvmField
    val discover_tags_title: Int = R.string.discover_tags_title

    @JvmField
    val discover_followed_tags_empty: Int = R.string.discover_followed_tags_empty
}
