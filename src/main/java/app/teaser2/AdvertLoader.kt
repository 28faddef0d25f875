/*
 * Contract for sources of native advert teasers, with lifecycle hooks.
 */
package app.teaser2

import feed.adapter.TeaserItem
import io.reactivex.Observable

interface AdvertLoader {
    fun getNativeAds(): Observable<List<TeaserItem>>
    fun destroy()
    fun pause()
    fun resume()
}
