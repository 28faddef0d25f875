/*
 * Base for every teaser row holder; the adapter passes the item, its position, any change payloads
 * and the click subject.
 */
package app.teaser.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.teaser.clicks.ClickSubject
import feed.adapter.TeaserAdapterClick
import feed.adapter.TeaserItem

abstract class TeaserViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: TeaserItem, position: Int, payloads: List<Any>, clicks: ClickSubject<TeaserAdapterClick>)
}
