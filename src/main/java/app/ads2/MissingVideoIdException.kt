/*
 * Failure raised with topic, article short id and order in parent when no video id is passed.
 */
package app.ads2

class MissingVideoIdException(
    topicName: String,
    articleShortId: String,
    orderInParent: Int
) : Exception(
    "[" + topicName + "] " +
        "articleShortId=" + articleShortId + ", " +
        "orderInParent=" + orderInParent + ", " +
        "you need to pass a video id!"
)
