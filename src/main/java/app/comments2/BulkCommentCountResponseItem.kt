/*
 * Pairs a container ID with its comment count and a status string.
 */
package app.comments2

data class BulkCommentCountResponseItem(val containerId: String, val commentCount: Int, val status: String)
