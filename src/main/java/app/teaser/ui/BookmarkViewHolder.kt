/*
 * Shows a TeaserItem.AdItem's native ad through a DfpAppInstallAdBinder, which is told whether the
 * device counts as a tablet in landscape.
 */
package app.teaser.ui

import android.content.res.Configuration
import android.view.View
import app.dfp.DfpAppInstallAdBinder
import app.teaser.TeaserAdapterHelper
import app.teaser.clicks.ClickSubject
import feed.adapter.TeaserAdapterClick
import feed.adapter.TeaserItem
import liveindicator.R

class BookmarkViewHolder(view: View) : TeaserViewHolder(view) {

    /**
     * Lazy, so the tablet-landscape flag is read from resources once, at the first bind, and kept
     * for the life of this holder.
     */
    private val bookmarkView: DfpAppInstallAdBinder by lazy {
        DfpAppInstallAdBinder(view, checkTabletLandscape())
    }

    private fun checkTabletLandscape(): Boolean = with(itemView.resources) {
        val isTablet = getBoolean(R.bool.is_tablet)
        val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        TeaserAdapterHelper.isTabletLandscape(
            isTablet = isTablet,
            isLandscape = isLandscape
        )
    }

    override fun bind(
        item: TeaserItem,
        position: Int,
        payloads: List<Any>,
        clicks: ClickSubject<TeaserAdapterClick>
    ) {
        bookmarkView.bindNativeAd((item as TeaserItem.AdItem).nativeAd)
    }
}
