/*
 * Loads up to advertsCount native adverts from an ad state source and caches the resulting list
 * for later requests. getNativeAds returns the cached list once one exists, an empty list while
 * offline, and otherwise a stream that first emits an empty list and then the loaded batch, which
 * is stored as it passes. Adverts that fail become a sentinel item that is filtered out, so a
 * batch can be shorter than advertsCount. Destroy, pause and resume act only on cached adverts.
 */
package app.teaser2

import ads3.AdState
import ads3.AdStateSource
import app.config.ConnectivityChecker
import com.jaltevio.model.ArticleUi
import feed.adapter.TeaserItem
import io.reactivex.Observable
import io.reactivex.Single
import logging.Logger

class CachingAdvertLoader(
        private val advertLoader: AdStateSource,
        private val networkChecker: ConnectivityChecker,
        private val advertsCount: Int
) : AdvertLoader {

    /**
     * An empty batch is cached too, so once any load completes getNativeAds keeps returning that
     * list and never reloads.
     */
    private var cachedAdverts: List<TeaserItem>? = null

    private val adsObservable = loadAdverts()
            .toObservable()
            .doOnNext { ads -> cachedAdverts = ads }
            .startWith(emptyList<TeaserItem>())
            // Skip empty lists once adverts have been cached
            .filter { ads -> !(ads.isEmpty() && !cachedAdverts.isNullOrEmpty()) }

    override fun getNativeAds(): Observable<List<TeaserItem>> = when {
        cachedAdverts != null -> Observable.just(cachedAdverts)
        !networkChecker.isConnected -> Observable.just(emptyList())
        else -> adsObservable
    }

    /**
     * Destroys every cached native and MPU advert; pause and resume below affect only MPU adverts.
     */
    override fun destroy() {
        cachedAdverts?.forEach { when (it) {
            is TeaserItem.AdItem -> it.advert.destroy()
            is TeaserItem.MpuItem -> it.advert.destroy()
            else -> {}
        } }
    }

    override fun pause() {
        cachedAdverts?.forEach { when (it) {
            is TeaserItem.MpuItem -> it.advert.pause()
            else -> {}
        } }
    }

    override fun resume() {
        cachedAdverts?.forEach { when (it) {
            is TeaserItem.MpuItem -> it.advert.resume()
            else -> {}
        } }
    }

    /**
     * flatMapSingle subscribes to every request at once and collects results in completion order.
     * An advertsCount of zero yields an empty list.
     */
    private fun loadAdverts(): Single<List<TeaserItem>> =
            Observable.range(0, advertsCount)
                    .flatMapSingle { loadAdvert() }
                    .filter{ it !== IGNORED_ITEM }
                    .toList()

    private fun loadAdvert() = advertLoader.observeAds()
                .map(this::mapToTeaserItem)
                .doOnError(Logger::warn)
                .onErrorReturn { IGNORED_ITEM }

    /**
     * A null content throws inside map, and loadAdvert turns that error into the sentinel.
     */
    private fun mapToTeaserItem(state: AdState): TeaserItem = when (state) {
        is AdState.ContentLoaded -> TeaserItem.AdItem(state.content!!)
        is AdState.AdLoaded -> TeaserItem.MpuItem(state.ad)
    }

    companion object {
        // Stands in for adverts that failed to load; filtered out of the results
        private val IGNORED_ITEM = TeaserItem.ArticleItem(ArticleUi.EMPTY)
    }
}
