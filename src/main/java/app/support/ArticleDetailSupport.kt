package app.support

/**
 * Marks that the article detail support is in place; the presenter creates one when it starts.
 */
class ArticleDetailSupport
