/*
 * Message-only data-class exception; toString prints the message under a Get-prefixed name.
 */
package app.topiccount

data class TopicCountZeroException(
    private val errorMessage: String
) : Exception(errorMessage) {
    override fun toString(): String =
        "GetTopicCountZeroException(errorMessage=$errorMessage)"
}
