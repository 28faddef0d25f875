/*
 * Strategy that merges advert teasers into a teaser list by position.
 */
package app.teaser2

import feed.adapter.TeaserItem

interface AdvertPlacer {
    fun placeAdverts(teasers: List<TeaserItem>, advertItems: List<TeaserItem>, adsStart: Int, adsInterval: Int): List<TeaserItem>
}
