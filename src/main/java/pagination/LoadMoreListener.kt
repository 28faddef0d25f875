package pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Counts how many times the user scrolls down to the end of the list. Each list length is counted
 * once, so scrolling back and forth at the end of the same list counts one load.
 */
class LoadMoreListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    private var loads = 0

    private var countedItemCount = NONE

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        val itemCount = layoutManager.itemCount
        if (itemCount == 0 || itemCount == countedItemCount) return
        if (layoutManager.findLastVisibleItemPosition() == itemCount - 1) {
            countedItemCount = itemCount
            loads++
        }
    }

    fun loadCount(): Int = loads

    private companion object {
        const val NONE = -1
    }
}
