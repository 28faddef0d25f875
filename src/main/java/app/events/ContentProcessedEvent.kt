package app.events

/**
 * The event ArticleImporter posts on the event bus when the import of an article's content has
 * ended, under the name the article page subscribes to.
 */
typealias ContentProcessedEvent = app.imports.ImportResultEvent
