package app.adverts

import android.app.Activity
import app.ads.AdvertView
import app.analytics.AnalyticsModule
import app.articlecontent.ArticleContentCache
import app.config.ConnectivityChecker
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.model.Content
import settings.AdsSettings
import viewcache.ViewCache

/**
 * The banner and MPU adverts of one article page. The page's advert items find their loaded
 * advert views in the page's content cache, under [ADVERT_CACHE_ID], which this controller
 * registers; [destroy] destroys every advert view kept there.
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
     * What the controller needs of the page's list: the advert items and where they stand.
     */
    interface Callbacks {
        fun getContent(): Content
        fun getPosition(): Int
        fun getAdapterContentCache(): ArticleContentCache
        fun insertItemAt(position: Int)
        fun getNextContent(): Content
        fun getItemCount(): Int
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
        advertViews += advert
        callbacks.getAdapterContentCache().put(ADVERT_CACHE_ID, content, advert)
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
