package app.discover

/**
 * The raw resources (Lottie animations) of the followed-content screens.
 */
object RawResources {

    @JvmField
    val follow_a_tags: Int = R.raw.follow_a_tags
}
