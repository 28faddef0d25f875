/*
 * Tells the host activity's video player about one article, once, when the reader scrolls past it.
 * Each scroll-state change scans positions from one before the first visible item to one after the
 * last, asking the view about each; the first hit notifies the player and sets a flag that ends
 * all later scans.
 */
package app.articlescroll

import androidx.recyclerview.widget.RecyclerView
import app.article.detail.ArticleDetailView
import app.articledetail.ArticleDetailView2
import com.jaltevio.model.ArticleUi

class ArticleScrollTrigger(
    private val view: ArticleDetailView,
    private val articleUi: ArticleUi) : RecyclerView.OnScrollListener() {

    private var wasTriggered = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!wasTriggered) {
            val layoutManager = view.getLayoutManager()

            val firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition()

            // With items 3 to 6 visible, positions 2 through 7 are checked, so rows just off
            // screen count too.
            var i = firstVisibleItemIndex - 1 //pre-emptive check
            while (i <= lastVisibleItemIndex + 1) { //pre-emptive check
                if (view.hasScrolledPast(i++)) {
                    ((view.getHostActivity() as ArticleDetailView2)).getVideoPlayer().notifyArticle(articleUi)
                    wasTriggered = true
                    break
                }
            }
        }
    }
}
