/*
 * Forwards article-footer events to the injected AnalyticsTracker: onArticleSeen logs the footer
 * as visible and trackClick logs an article opened from it, each passing the article id unchanged.
 */
package app.analytics

class ArticleActionsTracker: AnalyticsModule.ArticleListener {
    private val firebaseManager: AnalyticsTracker
    override fun onArticleSeen(articleId: String) {
        firebaseManager.logFooterVisible(articleId)
    }

    override fun trackClick(articleId: String) {
        firebaseManager.logFooterOpenArticle(articleId)
    }

    constructor(firebaseAnalyticsManager: AnalyticsTracker) {
        this.firebaseManager = firebaseAnalyticsManager
    }
}
