/*
 * Attaches native adverts to a topic feed refresh result. The first loadAdverts call creates one
 * AdvertLoader from that result, and every later call reuses it, whatever result it passes. Each
 * ad list the loader emits is tracked when non-empty and merged into the result's teasers on the
 * io scheduler. This yields a new RefreshResult per emission, and concatMap keeps them in emission
 * order. Destroy, pause and resume forward to the loader only if one was created.
 */
package app.teaser2

import app.analytics.AnalyticsModule
import app.teaser2.TeaserPresenter.RefreshResult
import feed.adapter.TeaserItem
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

class TopicAdvertController(
        private val adLoaderFactory: AdvertLoaderFactory,
        private val analyticsModule: AnalyticsModule,
        private val advertPlacer: AdvertPlacer,
        private val ioScheduler: Scheduler
) {

    private var advertLoader: AdvertLoader? = null

    /**
     * Synchronized so that concurrent first calls create only one loader.
     */
    @Synchronized
    private fun getAdvertLoader(result: RefreshResult): AdvertLoader {
        if (advertLoader == null)
            advertLoader = adLoaderFactory.createLoader(result)

        return advertLoader as AdvertLoader
    }

    fun destroy() {
        advertLoader?.destroy()
    }

    fun loadAdverts(result: RefreshResult): Observable<RefreshResult> =
            getAdvertLoader(result).getNativeAds()
                    .doOnNext(this::trackAnalytics)
                    .concatMap { ads -> mergeAdsAndArticles(result, ads).toObservable() }

    private fun mergeAdsAndArticles(result: RefreshResult, ads: List<TeaserItem>): Single<RefreshResult> =
            Single.fromCallable { mergeNativeAds(result, ads) }
                    .map { newTeasers -> RefreshResult.withTeasers(result, newTeasers) }
                    .subscribeOn(ioScheduler)

    /**
     * Placement uses the taco's first advert position and advert interval for this result.
     */
    private fun mergeNativeAds(result: RefreshResult, nativeAds: List<TeaserItem>): List<TeaserItem> =
            AdvertPlacementUtils.placeAdverts(
                    result.teaserItems,
                    nativeAds,
                    result.taco.firstAdvertPosition,
                    result.taco.advertInterval,
                    advertPlacer
            )

    private fun trackAnalytics(ads: List<TeaserItem>) {
        if (ads.isNotEmpty())
            analyticsModule.advertTracking().trackNativeAdsLoaded()
    }

    fun pause() {
        advertLoader?.pause()
    }

    fun resume() {
        advertLoader?.resume()
    }

    interface AdvertLoaderFactory {
        fun createLoader(result: RefreshResult): AdvertLoader
    }
}
