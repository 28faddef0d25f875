/*
 * Supplies an article MPU slot for AdvertContainer. It pairs an MPU view for the ad unit with an
 * MPU request built from the article's tags and id, and reports enabled from the config's MPU
 * flag.
 */
package app.ads

import android.content.Context
import ads3.AdRequestFactory.createArticleMpuRequest
import app.ads.AdViewFactory.createArticleMpu
import app.ads.AdvertContainer.AdvertSource
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import settings.AdsSettings.Config

class MpuAdvert(
    private val context: Context,
    private val adsConfig: Config,
    private val adUnit: String,
    private val articleId: String,
    private val allTags: String
) : AdvertSource {
    override fun createView(): AdManagerAdView {
        return createArticleMpu(context, adUnit)
    }

    override fun createRequest(): AdManagerAdRequest {
        return createArticleMpuRequest(allTags, articleId)
    }

    /**
     * Evaluated on each access, so it tracks the config object's current flag.
     */
    override val isEnabled: Boolean
        get() = adsConfig.mpuEnabled
}
