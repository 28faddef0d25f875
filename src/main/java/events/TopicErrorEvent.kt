package events

/**
 * A topic's sync failed: [serverError] when the server refused the request, [networkError] when it
 * could not be reached.
 */
class TopicErrorEvent(@JvmField val topicKey: String, val serverError: Boolean, val networkError: Boolean) {
    override fun toString(): String =
        "TopicErrorEvent(topicKey=$topicKey, serverError=$serverError, networkError=$networkError)"
}
