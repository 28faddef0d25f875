package app.adverts

import ads3.DfpAdvert
import android.app.Activity
import app.ads.AdvertContainer.AdvertSource
import app.ads.AdvertView
import app.ads.ArticleAdvert
import app.ads.DfpPublisherAdView
import app.ads.MpuAdvert
import app.analytics.AnalyticsModule
import app.articlecontent.ArticleContentCache
import app.articledetail.ArticleDetailView2
import app.config.ConnectivityChecker
import com.google.android.gms.ads.AdListener
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.model.Content
import settings.AdsSettings
import viewcache.ViewCache

/**
 * The banner and MPU adverts of one article page, requested from its topic's ad unit. Each advert
 * that loads gets its item in the page's list and its view in the page's content cache, under
 * [ADVERT_CACHE_ID], which this controller registers; [destroy] destroys every advert view kept
 * there.
 */
class AdvertController(
    private val activity: Activity,
    private val articleId: String,
    private val callbacks: Callbacks,
    private val networkChecker: ConnectivityChecker,
    private val analyticsModule: AnalyticsModule,
    private val articleUrl: String?,
    private val adsConfig: AdsSettings.Config
) {

    /**
     * What the controller needs of the page's list: the advert items (the banner's, the MPU's),
     * putting them in their slots (each returns where it went, or -1) and where they stand.
     */
    interface Callbacks {
        fun getContent(): Content
        fun getPosition(): Int
        fun getAdapterContentCache(): ArticleContentCache
        fun insertItemAt(position: Int)
        fun getNextContent(): Content
        fun getItemCount(): Int
        fun insertBannerAdvert(): Int
        fun insertMpuAdvert(): Int
    }

    private val advertViews = mutableListOf<AdvertView>()

    init {
        callbacks.getAdapterContentCache().register(object : ViewCache.Factory<Any> {
            override fun cacheId(): Int = ADVERT_CACHE_ID

            override fun createCache(): Cache<Content, Any> = CacheBuilder.newBuilder().build()
        })
    }

    /**
     * Keeps [advert] as the view of the advert item [content], for the item's holder to show.
     */
    fun putAdvert(content: Content, advert: AdvertView) {
        callbacks.getAdapterContentCache().put(ADVERT_CACHE_ID, content, advert)
    }

    /**
     * Requests the MPU and the banner for the page's body, as shown, from the topic's ad unit; a
     * slot that is switched off asks for nothing, and an advert that fails leaves its slot out.
     */
    fun loadAdverts(allTags: String) {
        val adUnit = (activity as ArticleDetailView2).getTaco().adId.orEmpty()
        load(MpuAdvert(activity, adsConfig, adUnit, articleId, allTags), callbacks::insertMpuAdvert, callbacks::getNextContent)
        load(ArticleAdvert(activity, adsConfig, adUnit, articleId, allTags), callbacks::insertBannerAdvert, callbacks::getContent)
    }

    private fun load(source: AdvertSource, insert: () -> Int, content: () -> Content) {
        if (!source.isEnabled) return
        val adView = source.createView()
        val advert = DfpAdvert.Web(DfpPublisherAdView.Impl(adView))
        advertViews += advert
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                val position = insert()
                if (position < 0) return
                putAdvert(content(), advert)
                callbacks.insertItemAt(position)
            }
        }
        adView.loadAd(source.createRequest())
    }

    fun destroy() {
        advertViews.forEach { it.destroy() }
        advertViews.clear()
    }

    companion object {
        /**
         * The content-cache id of advert views; AdBannerHolder reads the same id.
         */
        const val ADVERT_CACHE_ID = 3
    }
}
