/*
 * Shows an MPU item's ad view inside a CardView container, with the ad title made visible at
 * construction. Bind moves the ad view into the container unless it is already the last child
 * there.
 */
package app.teaser.ui

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import app.teaser.clicks.ClickSubject
import feed.adapter.TeaserAdapterClick
import feed.adapter.TeaserItem
import liveindicator.R

class AdViewHolder(view: View) : TeaserViewHolder(view) {

    private val adContainer: CardView = itemView.findViewById(R.id.article_detail_ad_banner)

    init {
        itemView.findViewById<View>(R.id.article_detail_ad_title).visibility = View.VISIBLE
    }

    override fun bind(
        item: TeaserItem,
        position: Int,
        payloads: List<Any>,
        clicks: ClickSubject<TeaserAdapterClick>
    ) {
        val adView = (item as TeaserItem.MpuItem).mpu.view
        if (adView.isAdShowing()) return
        adContainer.attachAdView(adView)
    }

    private fun View?.isAdShowing(): Boolean {
        if (this == null) {
            return false
        }
        // For an empty container this index is -1, but the childCount check below runs first, so
        // getChildAt is never called with it.
        val visibleChild = (adContainer.childCount - 1)
        return adContainer.childCount > 0 && adContainer.getChildAt(visibleChild) == this
    }

    private fun ViewGroup.attachAdView(view: View) {
        if (childCount > 0) {
            removeAllViews()
        }
        (view.parent as ViewGroup?)?.removeView(view)
        addView(view)
    }
}
