package events

/**
 * Loading a topic's articles failed.
 */
class LoadErrorEvent(@JvmField val topicKey: String) {
    override fun toString(): String = "LoadErrorEvent(topicKey=$topicKey)"
}
