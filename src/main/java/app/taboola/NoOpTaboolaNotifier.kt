/*
 * Replaces both request methods with empty bodies, so no recommendations are fetched and no events
 * are sent; nothing here ever assigns the parent's disposables.
 */
package app.taboola

import com.jaltevio.model.ArticleUi
import common.SchedulerProvider
import taboola.repository.TaboolaRepository

class NoOpTaboolaNotifier(
    taboolaRepository: TaboolaRepository,
    schedulerProvider: SchedulerProvider
) : TaboolaNotifier(taboolaRepository, schedulerProvider) {

    override fun loadRecommendations(articleUi: ArticleUi?) {
        // no-op
    }

    override fun notifyArticle(articleUi: ArticleUi?) {
        // no-op
    }
}
