/*
 * Callback that receives a topic's key when that topic is selected.
 */
package topic.state

interface TopicSelectionListener {

    fun onTopicSelected(topicKey: String): Unit

}
