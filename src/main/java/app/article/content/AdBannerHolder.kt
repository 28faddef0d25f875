/*
 * Shows an advert view taken from the scope's adapter content cache inside a card. Before adding
 * it, the view is moved out of any earlier parent. A constructor flag shows or hides the ad title
 * once, at creation.
 */
package app.article.content

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import app.ads.AdvertView
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class AdBannerHolder(itemView: View, showTitle:Boolean) : ArticleContentHolder(itemView) {
    private val bannerCard: CardView = itemView.findViewById(R.id.article_detail_ad_banner)

    init {
        itemView.findViewById<View>(R.id.article_detail_ad_title).visibility =
                if (showTitle) View.VISIBLE else View.GONE
    }

    private fun createAdView(content: Content): View {
        // Looks up the cache entry for 3 and this content and casts it to AdvertView; a missing
        // entry throws NullPointerException through the !!.
        return (fragmentScope.adapterContentCache.get(3, content) as AdvertView?)!!.view
    }

    /**
     * True only when the view is already the card's last child, so rebinding the same ad skips
     * removing it and adding it again.
     */
    private fun isAdViewAttached(view: View?): Boolean {
        return view != null
                && bannerCard.run {
            val childCount = childCount
            childCount > 0 && getChildAt(childCount - 1) == view
        }
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val adView = createAdView(content)
        if (isAdViewAttached(adView)) return
        adView.attach(bannerCard)
    }


    companion object {
        /**
         * Moves this view into [viewGroup], replacing any views it already holds.
         */
        private fun View.attach(viewGroup: ViewGroup) {
            if (viewGroup.childCount > 0) {
                viewGroup.removeAllViews()
            }
            (parent as? ViewGroup)?.removeView(this)
            viewGroup.addView(this)
        }
    }
}
