/*
 * Shows a TeaserItem.AdItem's native ad by handing it to a DfpContentAdBinder built over the item
 * view.
 */
package app.teaser.ui

import android.view.View
import app.dfp.DfpContentAdBinder
import app.teaser.clicks.ClickSubject
import feed.adapter.TeaserAdapterClick
import feed.adapter.TeaserItem

class ActionsViewHolder(view: View) : TeaserViewHolder(view) {

    /**
     * Built on the first bind and reused for every later item this holder shows.
     */
    private val actionsView: DfpContentAdBinder by lazy {
        DfpContentAdBinder(view)
    }

    override fun bind(item: TeaserItem, position: Int, payloads: List<Any>, clicks: ClickSubject<TeaserAdapterClick>) {
        actionsView.bindNativeAd((item as TeaserItem.AdItem).nativeAd)
    }
}
