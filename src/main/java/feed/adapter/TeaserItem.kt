package feed.adapter

import app.ads.AdvertView
import com.jaltevio.model.ArticleUi

/**
 * One row of a teaser list. This is a sealed class, so a when over it needs no else branch.
 */
sealed class TeaserItem {

    data class ArticleItem(val article: ArticleUi) : TeaserItem()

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
