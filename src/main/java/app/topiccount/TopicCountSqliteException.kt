/*
 * Data-class exception with a message and a cause; both are passed to Exception and shown by
 * toString.
 */
package app.topiccount

data class TopicCountSqliteException(
    private val errorMessage: String,
    private val throwable: Throwable
) : Exception(errorMessage, throwable) {
    override fun toString(): String =
        "GetTopicCountSqliteException(errorMessage=$errorMessage, throwable=$throwable)"
}
