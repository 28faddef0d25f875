/*
 * Either a topic key alone, or a topic key with a selected flag.
 */
package topic.state

sealed class TopicState(val topicKey: String) {
    class TopicOnly(topicKey: String) : TopicState(topicKey)
    class TopicWithFlag(topicKey: String, val selected: Boolean) : TopicState(topicKey)
}
