/*
 * Tells whether a player event holds only ad data: true when every property value is an AdError,
 * or when the properties are exactly adId, adTitle and error.
 */
package app.ads2

import com.brightcove.player.event.Event
import com.google.ads.interactivemedia.v3.api.AdError

object AdEventFilter {

    @JvmStatic
    fun isAdEventOnly(event: Event): Boolean {
        val hasNonAdEvent = event.properties.values.any { it !is AdError }
        // Empty properties count as ad-only, because any() finds nothing.
        return !hasNonAdEvent || isAdErrorEvent(event)
    }

    private fun isAdErrorEvent(event: Event): Boolean =
        event.properties.size == 3 &&
            event.properties.containsKey("adId") &&
            event.properties.containsKey("adTitle") &&
            event.properties.containsKey("error")
}
