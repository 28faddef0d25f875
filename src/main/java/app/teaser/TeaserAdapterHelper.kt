/*
 * Decides which FeedViewType ordinal each feed position gets, how many grid spans it takes, and
 * which teaser view and presenter back it. setItems clears viewTypeCache and then computes the
 * types in position order. Each article's choice can therefore read the cached types of all
 * earlier positions through hasOddRunBefore, and getSpanSize reuses the same cache. Device, ads
 * and span facts come from the TeaserAdapterHelperDelegate, whose methods this class exposes by
 * Kotlin delegation.
 */
package app.teaser

import android.view.ViewGroup
import app.teaser.ui.TeaserCardViewHolder
import app.teaser.ui.TeaserViewHolder
import app.teaser.clicks.ClickSubject
import com.jaltevio.model.ArticleUi
import feed.adapter.FeedViewType
import feed.adapter.FeedViewType.EMPTY_SPACE
import feed.adapter.FeedViewType.HORIZ_TEASER_OPINION_SMALL
import feed.adapter.FeedViewType.HORIZ_TEASER_SMALL
import feed.adapter.FeedViewType.MPU_ADVERT
import feed.adapter.FeedViewType.NATIVE_CONTENT_ADVERT
import feed.adapter.FeedViewType.NATIVE_INSTALL_ADVERT
import feed.adapter.FeedViewType.TEASER_OPINION_LARGE
import feed.adapter.FeedViewType.TEASER_OPINION_SMALL
import feed.adapter.FeedViewType.TEASER_TYPE_LARGE
import feed.adapter.FeedViewType.TEASER_TYPE_SMALL
import feed.adapter.TeaserItem
import teaser.TeaserPresenter
import teaser.TeaserViewFactory
import teaser.TeaserViewOptionsHolder
import timber.log.Timber

/**
 * Calls such as isCompact() or getSmallSpanSize() go to teaserAdapterHelperDelegate through the by
 * clause, and subclasses may override getArticleViewType.
 */
open class TeaserAdapterHelper(private val teaserAdapterHelperDelegate: TeaserAdapterHelperDelegate, compact : Boolean = false) : TeaserAdapterDelegate, TeaserAdapterHelperDelegate by teaserAdapterHelperDelegate {

    companion object {
        fun or(a: Boolean, b: Boolean) = a || b

        fun isTabletLandscape(isTablet: Boolean, isLandscape: Boolean) = isTablet && isLandscape
    }

    /**
     * Entries are keyed by position only, so an entry holds only until setItems clears the map for
     * a new list.
     */
    val viewTypeCache = mutableMapOf<Int, Int>()

    private fun getNativeAdViewType(item : TeaserItem.AdItem): Int {
        return if (item.ad.isInstallAd) NATIVE_INSTALL_ADVERT.ordinal else NATIVE_CONTENT_ADVERT.ordinal
    }

    private fun getLargeTeaserViewType(article : ArticleUi): Int {
        return if (article.isOpinion()) TEASER_OPINION_LARGE.ordinal
        else TEASER_TYPE_LARGE.ordinal
    }

    /**
     * Large teasers and all three advert types are full width, while small, horizontal small and
     * EMPTY_SPACE types are not, so those count toward a run in hasOddRunBefore.
     */
    private fun isFullWidthViewType(viewType: Int): Boolean {
        return FeedViewType.fromOrdinal(viewType) in listOf(
                TEASER_OPINION_LARGE,
                TEASER_TYPE_LARGE,
                NATIVE_CONTENT_ADVERT,
                NATIVE_INSTALL_ADVERT,
                MPU_ADVERT)
    }

    /**
     * Counts consecutive cached non-full-width types backwards from position - 1, stopping at the
     * first full-width type or uncached position. Example: cache {0: large, 1: small, 2: small, 3:
     * small} at position 4 gives a run of 3, which is odd, so the result is true.
     */
    private fun hasOddRunBefore(position: Int, previousItemViewTypes: Map<Int, Int>): Boolean {
        var run = 0
        var index = position - 1
        while(index >= 0) {
            val viewType = previousItemViewTypes[index]
            if(viewType != null && !isFullWidthViewType(viewType)) {
                run++
            }
            else {
                break
            }
            index--
        }
        return (run % 2) != 0
    }


    // maintains a list of view types for each item, to avoid recalculating. This is useful because
    // we calculate `hasOddRunBefore(pos)` in `getArticleViewType`. This function needs to iterate
    // over the list of items and have access to viewTypes for all previous items. So by saving the
    // viewTypes as we go, we can cheaply look then up.
    override fun getViewType(teaserItem: TeaserItem, position: Int): Int {
        // A cached value is returned even if teaserItem differs from the item that filled it, and
        // only setItems resets it.
        if(viewTypeCache.containsKey(position)) {
            return viewTypeCache[position]!!
        }
        val viewType = when (teaserItem) {
            is TeaserItem.AdItem -> getNativeAdViewType(teaserItem)
            is TeaserItem.ArticleItem -> getArticleViewType(teaserItem.article, position)
            is TeaserItem.MpuItem -> MPU_ADVERT.ordinal
            is TeaserItem.EmptySpaceItem -> EMPTY_SPACE.ordinal
        }
        viewTypeCache[position] = viewType
        return viewType
    }

    // if new items are set, them the list of view types should be reset
    override fun setItems(teaserItems : List<TeaserItem>) {
        Timber.d("Cache cleared")
        viewTypeCache.clear()

        // Index order matters here: the type at index n reads cached types below n, and an
        // uncached earlier index would end the run count early.
        teaserItems.forEachIndexed { index, item ->
            getViewType(item, index)
        }
    }

    override fun createTeaserViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder {
        val teaserType = FeedViewType.fromOrdinal(viewType)

        // Only the six article teaser types are built here; advert and EMPTY_SPACE ordinals throw,
        // so callers must handle those first.
        val teaserView = when (teaserType) {
            TEASER_TYPE_LARGE -> TeaserViewFactory.createWide(parent.context)
            TEASER_TYPE_SMALL -> TeaserViewFactory.createSimple(parent.context)
            TEASER_OPINION_SMALL -> TeaserViewFactory.createFeatured(parent.context)
            TEASER_OPINION_LARGE -> TeaserViewFactory.createPlain(parent.context)
            HORIZ_TEASER_SMALL -> TeaserViewFactory.createCompact(parent.context)
            HORIZ_TEASER_OPINION_SMALL -> TeaserViewFactory.createOpinion(parent.context)
            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }

        val teaserViewHolder = TeaserPresenter(
                view = teaserView,
                viewOptions = TeaserViewOptionsHolder.TeaserViewOptions(
                        // Bookmark, then comments, as the article footer passes them: isAdsEnabled()
                        // carries the remote "enable_teaser_comments" flag.
                        adsEnabled = isTablet(),
                        isTablet = isAdsEnabled(),
                        isFullWidthArticle = isFullWidthViewType(viewType),
                        compact = this.isCompact(),
                        containerIdSupplier = getAdUnitForItem()
                ),
                allowAdsOnFullscreen = isAdsEnabled()
        )

        return TeaserCardViewHolder(teaserView, teaserViewHolder)
    }

    override fun getSpanSize(teaserItem: TeaserItem, position: Int): Int {
        // With ads on outside compact mode, every item gets the small span, large teasers and
        // adverts included.
        val adsEnabled = getAdsEnabledSupplier().invoke()
        if(!isCompact() && adsEnabled) {
            return getSmallSpanSize()
        }

        return when (val feedViewType = FeedViewType.fromOrdinal(getViewType(teaserItem, position))) {
            TEASER_TYPE_LARGE, TEASER_OPINION_LARGE -> getLargeSpanSize()
            TEASER_TYPE_SMALL, TEASER_OPINION_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_OPINION_SMALL -> getSmallSpanSize()
            NATIVE_CONTENT_ADVERT, NATIVE_INSTALL_ADVERT, MPU_ADVERT ->
            {
                // Reaching this point outside compact mode implies ads are off, so adverts take
                // the large span there and the small span in compact mode.
                if(!isCompact() && !adsEnabled) getLargeSpanSize() else getSmallSpanSize()
            }
            EMPTY_SPACE -> getFullSpanSize()
            else -> throw IllegalArgumentException("Unknown item view type: $feedViewType")
        }
    }

    // Picks a large or small teaser so that small teasers pair up between full-width items.
    open fun getArticleViewType(article: ArticleUi, position: Int): Int {
        // In compact mode positions 0 and 1 are large and every later position is small, with no
        // pairing.
        if(isCompact()) {
            return when (position) {
                0, 1 -> getLargeTeaserViewType(article)
                else -> getSmallTeaserViewType(article)
            }
        }

        if(getAdsEnabledSupplier().invoke()) {
            return getSmallTeaserViewType(article)
        }

        if (position == 0) {
            return getLargeTeaserViewType(article)
        }

        val last = position == getTeaserCount() - 1
        val adBeforeCurrentPosition = getAdPositionPredicate().invoke(position - 1)
        val adBeforePreviousPosition = isAdSlot(position - 1)

        // lastPosition is true at position 1 or next to an ad, and it keeps
        // makeCurrentPositionSmall false.
        val lastPosition = position == 1 || adBeforePreviousPosition || adBeforeCurrentPosition

        // When this is true every clause of useSmallImages holds, so the article is small.
        val makeCurrentPositionSmall = !adBeforeCurrentPosition && !lastPosition && hasOddRunBefore(position, viewTypeCache)

        val adAfterCurrentPosition = getAdPositionPredicate().invoke(position + 1)

        // When makeCurrentPositionSmall is false, this reduces to: not featured, no ad after, and
        // not last. Example with no ads: position 1 is small; position 2 sees a run of 1 and is
        // forced small; position 3 sees a run of 2, so it is large if featured.
        val useSmallImages =
                (!article.isFeatured() || makeCurrentPositionSmall) &&
                        (makeCurrentPositionSmall || !adAfterCurrentPosition) &&
                        (makeCurrentPositionSmall || !last) &&
                        (!lastPosition || !adAfterCurrentPosition) &&
                        (!lastPosition || !last)

        return if (useSmallImages) {
            getSmallTeaserViewType(article)
        } else {
            getLargeTeaserViewType(article)
        }
    }

    fun getHorizontalSmallViewType(article: ArticleUi) : Int {
        return if(article.isOpinion()) {
            HORIZ_TEASER_OPINION_SMALL.ordinal
        }
        else {
            HORIZ_TEASER_SMALL.ordinal
        }
    }

    fun getSmallTeaserViewType(article: ArticleUi) : Int {
        return if(article.isOpinion()) {
            TEASER_OPINION_SMALL.ordinal
        }
        else {
            TEASER_TYPE_SMALL.ordinal
        }
    }
}
