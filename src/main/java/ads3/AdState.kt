/*
 * Sealed result of an ad load: either a loaded advert view or a native-content variant.
 */
package ads3

import app.ads.AdvertView
import app.dfp.DfpNativeAd

sealed class AdState {

    class AdLoaded(val ad: AdvertView) : AdState()

    class ContentLoaded protected constructor() : AdState() {
        val content: DfpNativeAd? = null
    }
}
