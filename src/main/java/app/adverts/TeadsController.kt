package app.adverts

import ads.InReadAd
import ads.TeadsLimiter
import android.content.Context
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import settings.AdsSettings

/**
 * The Teads in-read advert of one article page. Only one page of a screen shows one at a time:
 * the page takes the screen's slot in [teadsLimiter] when it asks whether its article gets the
 * advert, and gives it back on [release].
 */
class TeadsController(
    private val adsConfig: AdsSettings.Config,
    private val teadsLimiter: TeadsLimiter,
    private val tracker: TeadsTracker
) {

    private var inReadAd: InReadAd? = null

    /**
     * In-article adverts must be on, and no other page of the screen may hold the slot.
     */
    fun isEnabledFor(article: ArticleUi): Boolean {
        return adsConfig.adBannerEnabled && teadsLimiter.acquire(this)
    }

    /**
     * The page's in-read advert, built once; its events go to the tracker.
     */
    fun getInReadAd(context: Context, articleUrl: String?): InReadAd {
        return inReadAd ?: InReadAd.TeadsInReadAd(
            context,
            context.resources.getInteger(R.integer.teads_pid),
            articleUrl,
            tracker
        ).also { inReadAd = it }
    }

    /**
     * Destroys the advert, if one was built, and frees the screen's slot.
     */
    fun release() {
        inReadAd?.destroy()
        inReadAd = null
        teadsLimiter.release(this)
    }
}
