/*
 * Feeds a RecyclerView from an in-memory list of TeaserItem. It builds the advert, MPU and
 * bottom-spacing holders itself and leaves article view types, teaser holders and spans to the
 * TeaserAdapterDelegate it delegates to. setContentData replaces the list and then calls setItems,
 * so the delegate's per-position view-type state matches the new list. Binding passes each item,
 * its position and the shared clicksSubject to the holder. Two helpers convert between
 * article-only indices and adapter positions.
 */
package app.teaser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ads.nativelayout.NativeAdWrapper
import app.teaser.ui.ActionsViewHolder
import app.teaser.ui.AdViewHolder
import app.teaser.ui.BookmarkViewHolder
import app.teaser.ui.PlaceholderViewHolder
import app.teaser.ui.TeaserViewHolder
import app.teaser.clicks.ClickSubject
import com.google.android.material.card.MaterialCardView
import feed.adapter.FeedItemView
import feed.adapter.FeedViewType
import feed.adapter.FeedViewType.EMPTY_SPACE
import feed.adapter.FeedViewType.MPU_ADVERT
import feed.adapter.FeedViewType.NATIVE_CONTENT_ADVERT
import feed.adapter.FeedViewType.NATIVE_INSTALL_ADVERT
import feed.adapter.TeaserItem
import liveindicator.R
import timber.log.Timber

class TeaserRecyclerAdapter(private val teaserAdapterDelegate : TeaserAdapterDelegate,
                            private val clicksSubject: ClickSubject<FeedItemView>) : RecyclerView.Adapter<TeaserViewHolder>(), TeaserAdapterDelegate by teaserAdapterDelegate {
    /**
     * Replace the contents through setContentData so the delegate's view types stay in step with
     * this list.
     */
    val items = mutableListOf<TeaserItem>()

    /**
     * The card fills the parent width, wraps its content height and takes its margins from
     * dimension resources.
     */
    private fun createNativeAdCard(context: Context): CardView {
        val adCard = MaterialCardView(context)
        adCard.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            val verticalMargin = context.resources.getDimensionPixelSize(R.dimen.teaser_list_dfp_native_vertical_margin)
            val horizontalMargin = context.resources.getDimensionPixelSize(R.dimen.teaser_list_dfp_native_horizontal_margin)
            setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
        }
        return adCard
    }

    private fun inflateNativeAdLayout(parent: ViewGroup, layoutId: Int): View {
        val context = parent.context
        // Inflated without attaching so the card can add it; a root that is not a ConstraintLayout
        // makes the cast throw ClassCastException.
        val adLayout = LayoutInflater.from(context).inflate(layoutId, parent, false) as ConstraintLayout
        val adView = NativeAdWrapper.wrapInNativeAdView(context, R.id.teaser_list_dfp_native_ad, adLayout)
        return createNativeAdCard(context).apply {
            addView(adView)
        }
    }

    fun createNativeInstallAdView(parent: ViewGroup): View = inflateNativeAdLayout(parent, R.layout.dfp_native_app_install_ad)

    fun createNativeContentAdView(parent: ViewGroup): View = inflateNativeAdLayout(parent, R.layout.dfp_native_content_ad)

    fun inflateArticleAdvertContainer(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(R.layout.article_detail_advert_container, parent, false)

    private fun createBottomSpacingViewHolder(inflater: LayoutInflater, parent: ViewGroup): PlaceholderViewHolder {
        val view = inflater.inflate(R.layout.topic_bottom_spacing_item, parent, false)
        return PlaceholderViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Position is passed along because the delegate's type depends on position and on cached
     * neighbours, not only on the item.
     */
    override fun getItemViewType(position: Int): Int = getViewType(items[position], position)

    fun getItem(position: Int) = items[position]

    fun isValidPosition(position: Int): Boolean = position in 0 until itemCount

    // Shifts an article index by the number of non-article items placed before that article.
    fun mapToAdapterPosition(position: Int) : Int {
        // Example: items [Ad, Article, Article, Mpu, Article] and article index 2 give 4, the
        // adapter index of the third article. An index past the last article returns that index
        // plus all non-article items.
        var properIndex = position
        var i = 0
        for (teaserItem in items) {
            if (teaserItem !is TeaserItem.ArticleItem) {
                properIndex++
            } else {
                i++
            }
            if (i == position + 1) {
                break
            }
        }
        Timber.d("mapToAdapterPosition: %s => %s", position, properIndex)

        return properIndex
    }

    // Subtracts the non-article items up to and including the given adapter position.
    fun mapToOriginalPosition(position: Int): Int {
        // Example with the same list: position 4 gives 2, and position 3 (the Mpu) gives 1.
        // Position must be below itemCount or items[i] throws IndexOutOfBoundsException.
        var properIndex = position
        for (i in 0 until position + 1) {
            if (items[i] !is TeaserItem.ArticleItem) {
                properIndex--
            }
        }
        Timber.d("mapToOriginalPosition: %s => %s", position, properIndex)

        return properIndex
    }

    /**
     * Forwards with an empty payload list so both bind paths end in holder.bind.
     */
    override fun onBindViewHolder(holder: TeaserViewHolder, position: Int) = onBindViewHolder(holder, position, emptyList())

    override fun onBindViewHolder(holder: TeaserViewHolder, position: Int, payloads: List<Any>) {
        holder.bind(items[position], position, payloads, clicksSubject)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder {
        val feedViewType = FeedViewType.fromOrdinal(viewType)

        // Advert and empty-space holders are built here; any other type goes to
        // createTeaserViewHolder, which throws for types it does not map.
        return when (feedViewType) {
            NATIVE_CONTENT_ADVERT -> ActionsViewHolder(createNativeContentAdView(parent))
            NATIVE_INSTALL_ADVERT -> BookmarkViewHolder(createNativeInstallAdView(parent))
            MPU_ADVERT -> AdViewHolder(inflateArticleAdvertContainer(parent))
            EMPTY_SPACE -> createBottomSpacingViewHolder(LayoutInflater.from(parent.context), parent)
            else -> createTeaserViewHolder(parent, viewType)
        }
    }

    fun setContentData(data: List<TeaserItem>) {
        Timber.d("setContentData: $data")
        // Items are replaced before setItems so getItemCount and the delegate's cache describe the
        // same list.
        items.clear()
        items.addAll(data)
        setItems(data)
    }
}
