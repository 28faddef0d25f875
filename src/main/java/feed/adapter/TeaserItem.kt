package feed.adapter

import app.ads.AdvertView
import app.dfp.DfpNativeAd
import com.jaltevio.model.ArticleUi

/**
 * One row of a teaser list. This is a sealed class, so a when over it needs no else branch.
 */
sealed class TeaserItem {

    data class ArticleItem(val article: ArticleUi) : TeaserItem()

    /**
     * A native advert placed between the teasers; [ad] and [advert] are this item, read for its
     * kind and its lifecycle.
     */
    data class AdItem(val nativeAd: DfpNativeAd) : TeaserItem() {
        val ad: AdItem
            get() = this
        val advert: DfpNativeAd
            get() = nativeAd

        /**
         * App-install adverts carry a store; content adverts name an advertiser instead.
         */
        val isInstallAd: Boolean
            get() = nativeAd.getStore() != null
    }

    /**
     * An MPU advert placed between the teasers; [advert] is the same advert, for its lifecycle.
     */
    data class MpuItem(val mpu: AdvertView) : TeaserItem() {
        val advert: AdvertView
            get() = mpu
    }

    /**
     * The spacer after the last teaser.
     */
    object EmptySpaceItem : TeaserItem()
}
