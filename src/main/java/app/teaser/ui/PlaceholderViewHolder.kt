/*
 * Holds a view with nothing to bind; bind ignores the item, position, payloads and click subject.
 */
package app.teaser.ui

import android.view.View
import app.teaser.clicks.ClickSubject
import feed.adapter.TeaserAdapterClick
import feed.adapter.TeaserItem

class PlaceholderViewHolder(view: View) : TeaserViewHolder(view) {
    override fun bind(
        item: TeaserItem,
        position: Int,
        payloads: List<Any>,
        clicks: ClickSubject<TeaserAdapterClick>
    ) {

    }
}
