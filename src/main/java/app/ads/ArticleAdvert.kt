/*
 * Supplies an article banner slot for AdvertContainer. The view comes from the banner builder for
 * the given ad unit, and the request is built from the article's tags and id. The enabled state
 * follows the config's banner flag.
 */
package app.ads

import android.content.Context
import ads3.AdRequestFactory.createArticleAdBannerRequest
import app.ads.AdViewFactory.createArticleBanner
import app.ads.AdvertContainer.AdvertSource
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import settings.AdsSettings.Config

class ArticleAdvert(
    private val context: Context,
    private val adsConfig: Config,
    private val adUnit: String,
    private val articleId: String,
    private val allTags: String
) : AdvertSource {
    override fun createView(): AdManagerAdView {
        return createArticleBanner(context, adUnit)
    }

    override fun createRequest(): AdManagerAdRequest {
        return createArticleAdBannerRequest(allTags, articleId)
    }

    /**
     * Read from the config on every access rather than captured at construction.
     */
    override val isEnabled: Boolean
        get() = adsConfig.adBannerEnabled
}
