/*
 * Creates new Ad Manager views for one ad unit, each with a single fixed size: a standard banner
 * or a medium rectangle.
 */
package app.ads

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Builds the Ad Manager views of an article's advert slots for an ad unit.
 */
object AdViewFactory {

    @JvmStatic
    fun createArticleBanner(context: Context, adUnitId: String): AdManagerAdView =
        createAdView(context, adUnitId, AdSize.BANNER)

    @JvmStatic
    fun createArticleMpu(context: Context, adUnitId: String): AdManagerAdView =
        createAdView(context, adUnitId, AdSize.MEDIUM_RECTANGLE)

    private fun createAdView(context: Context, adUnitId: String, size: AdSize): AdManagerAdView =
        AdManagerAdView(context).apply {
            this.adUnitId = adUnitId
            // Only one size is set, so the view requests adverts of that size alone.
            setAdSizes(size)
        }
}
