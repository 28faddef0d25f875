/*
 * Lets a RecyclerView adapter get view types, span sizes and teaser view holders, and hand over a
 * new item list.
 */
package app.teaser

import android.view.ViewGroup
import app.teaser.ui.TeaserViewHolder
import feed.adapter.TeaserItem

interface TeaserAdapterDelegate {
    fun getViewType(teaserItem: TeaserItem, position: Int): Int
    fun setItems(teaserItems: List<TeaserItem>)
    fun createTeaserViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder
    fun getSpanSize(teaserItem: TeaserItem, position: Int): Int
}
