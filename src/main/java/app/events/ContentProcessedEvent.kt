package app.events

/**
 * Posted on the event bus when the import of an article's content has finished, successfully or
 * not.
 */
class ContentProcessedEvent(val contentId: String, val isSuccessful: Boolean)
