package app.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * A slot that shows adverts.
 */
interface AdvertContainer {

    /**
     * One kind of advert for a slot: the view it is shown in, the request that loads it, and
     * whether it is switched on.
     */
    interface AdvertSource {
        fun createView(): AdManagerAdView

        fun createRequest(): AdManagerAdRequest

        val isEnabled: Boolean
    }
}
