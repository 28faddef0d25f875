/*
 * Calls ShowListener.show either at once or after five seconds without new scrolling. When
 * scrolling settles or goes idle, pending callbacks are cleared; then show runs immediately if the
 * list is at its top or its last item is visible, and otherwise it is posted with a 5000 ms delay.
 * Any other state, such as dragging, cancels the pending call.
 */
package app.articlescroll

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import app.article.detail.ArticleDetailView

class ScrollDelayTrigger(
    private val view: ArticleDetailView,
    private val handler: Handler,
    private val listener: ShowListener) : RecyclerView.OnScrollListener() {

    fun interface ShowListener {
        fun show()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Passing null clears every callback and message on this handler, not only the ones
            // this class posted, so a new settle always replaces the earlier delayed show.
            handler.removeCallbacksAndMessages(null)
            val adapter = recyclerView.adapter
            val layoutManager = view.getLayoutManager()
            val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

            // The top is only detected when item 0 is fully visible, while the bottom needs the
            // last item just partly visible; a null adapter only rules out the bottom case.
            if (firstVisibleItemPosition == 0 || (adapter != null && lastVisibleItemPosition == (adapter.itemCount - 1))) {
                listener.show()
            } else {
                handler.postDelayed({ showAfterDelay(this) }, 5000L)
            }
        } else {
            handler.removeCallbacksAndMessages(null)
        }
    }

    private fun showAfterDelay(trigger: ScrollDelayTrigger) {
        trigger.listener.show()
    }

    /**
     * Drops a delayed show still queued, along with anything else posted to the same handler.
     */
    fun cancelPending() {
        handler.removeCallbacksAndMessages(null)
    }

}
