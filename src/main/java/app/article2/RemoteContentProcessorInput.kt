/*
 * Immutable value holding a topic key, a string article ID and a composite table ID.
 */
package app.article2

import app.data.CompositeId

data class RemoteContentProcessorInput(
        val topicKey: String,
        val articleId: String,
        val articleTableId: CompositeId
)
