package app.scrolling

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Follows how far down the list the reader has come: [position] is the furthest item position
 * that has been fully or partly visible, as a percentage of the list (0..100).
 */
class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    var position: Int = 0
        private set

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val itemCount = layoutManager.itemCount
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (itemCount <= 0 || lastVisible < 0) {
            return
        }
        val percent = (lastVisible + 1) * 100 / itemCount
        if (percent > position) {
            position = percent
        }
    }
}
