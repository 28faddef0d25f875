/*
 * Inserts advert teasers into a copy of the teaser list at 1-based positions, returning the input
 * list itself when no ads are given or adsStart is non-positive.
 */
package app.teaser2

import feed.adapter.TeaserItem
import logging.Logger

class DefaultAdvertPlacer : AdvertPlacer {

    override fun placeAdverts(teaserItems: List<TeaserItem>, nativeAds: List<TeaserItem>, adsStart: Int, adsInterval: Int): List<TeaserItem> {
        if (nativeAds.isEmpty()) {
            Logger.log("mergeAdsAndArticles, empty ads.")
            return teaserItems
        }

        val workingCopy: MutableList<TeaserItem> = teaserItems.toMutableList()
        if (adsStart <= 0) return teaserItems

        // adsStart is 1-based; each following advert comes after adsInterval teasers
        val offsetStart: Int = adsStart - 1
        val nextAdOffset: Int = adsInterval + 1
        // Without a repeat interval, only the last advert is inserted, at adsStart, and only if
        // that index is within the list.
        if (adsInterval <= 0) {
            if (offsetStart <= workingCopy.size) {
                workingCopy.add(offsetStart, nativeAds.last())
            }
            return workingCopy
        }

        var nextAdIndex = offsetStart
        // With adsStart 2 and interval 3 on 10 teasers, adverts land at indexes 1, 5 and 9, so
        // each pair is separated by 3 teasers. Adverts whose index passes the list end are
        // dropped.
        nativeAds.forEach { position ->
            if (nextAdIndex <= workingCopy.size) {
                workingCopy.add(nextAdIndex, position)
                nextAdIndex += nextAdOffset
            }
        }
        Logger.log("mergeAdsAndArticles result: %s", workingCopy)
        return workingCopy
    }

}
