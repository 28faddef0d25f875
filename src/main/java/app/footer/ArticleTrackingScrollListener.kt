/*
 * Reports an article as seen at most once. On each scroll-state change it walks the visible item
 * positions, and at the first one the view's hasScrolledBelow accepts, it sends the article id to
 * the tracker.
 */
package app.footer

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsModule
import app.article.detail.ArticleDetailView
import com.jaltevio.model.ArticleUi

class ArticleTrackingScrollListener(private val view: ArticleDetailView, private val articleUi: ArticleUi, private val tracker: AnalyticsModule.ArticleListener) : RecyclerView.OnScrollListener() {
    private var hasTracked = false
    private val layoutManager: LinearLayoutManager by lazy { view.layoutManager }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Once the article has been reported, later scroll events return at once, so scrolling
        // again never sends it twice.
        if (hasTracked) return
        var firstItem = layoutManager.findFirstVisibleItemPosition()
        val lastItem = layoutManager.findLastVisibleItemPosition()
        while (firstItem <= lastItem) {
            if (view.hasScrolledBelow(firstItem)) {
                tracker.onArticleSeen(articleUi.articleId)
                hasTracked = true
                return
            }
            firstItem++
        }
    }
}
