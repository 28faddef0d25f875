package app.imports

/**
 * Posted on the event bus when the import of an article's content has ended. The article page
 * subscribes to it as ContentProcessedEvent. isSkipped is true when the article could not be
 * imported and was skipped (the page then shows the web version), false when its content is
 * stored (the page reads it again).
 */
class ImportResultEvent(val contentId: String, val isSkipped: Boolean) {
    override fun toString(): String = "ImportResultEvent(contentId=$contentId, skipped=$isSkipped)"
}
