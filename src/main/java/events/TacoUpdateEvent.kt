package events

/**
 * A topic's articles started ([isLoading] true) or finished ([isLoading] false) syncing.
 */
class TacoUpdateEvent(val topicKey: String, val isLoading: Boolean) {
    override fun toString(): String = "TacoUpdateEvent(topicKey=$topicKey, isLoading=$isLoading)"
}
