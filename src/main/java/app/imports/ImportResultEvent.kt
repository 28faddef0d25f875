package app.imports

/**
 * Posted on the event bus when the import of an article's content has ended; skipped is true when
 * the article could not be imported and was skipped.
 */
class ImportResultEvent(val articleId: String, val skipped: Boolean) {
    override fun toString(): String = "ImportResultEvent(articleId=$articleId, skipped=$skipped)"
}
