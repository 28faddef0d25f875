/*
 * Works out how many adverts a feed of a given length needs, and passes placement on to an
 * AdvertPlacer.
 */
package app.teaser2

import feed.adapter.TeaserItem

internal object AdvertPlacementUtils {

    @JvmStatic
    fun calculateAdvertCount(firstAdInterval: Int, repeatAdInterval: Int, articlesCount: Int): Int {
        if (firstAdInterval <= 0) return 0
        if (repeatAdInterval > 0) {
            if (articlesCount isBefore firstAdInterval) return 0
            if (articlesCount isEqual firstAdInterval) return 1
            return (articlesCount - firstAdInterval) / repeatAdInterval + 1
        }
        return 1
    }

    fun placeAdverts(teaserItems: List<TeaserItem>, nativeAds: List<TeaserItem>, firstAdInterval: Int, repeatAdInterval: Int, advertPlacer: AdvertPlacer)
            = advertPlacer.placeAdverts(teaserItems, nativeAds, firstAdInterval, repeatAdInterval)

    private infix fun Int.isBefore(other: Int) = this < other

    private infix fun Int.isEqual(other: Int) = this == other
    
}
