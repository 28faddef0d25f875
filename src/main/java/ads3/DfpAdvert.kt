package ads3

import android.view.View
import app.ads.AdvertView
import app.ads.DfpPublisherAdView

/**
 * An advert loaded from Google Ad Manager, ready to be placed as an [AdvertView].
 */
sealed class DfpAdvert : AdvertView {

    /**
     * A banner or MPU rendered by an ad view; its lifecycle calls go to that view.
     */
    class Web(private val adView: DfpPublisherAdView) : DfpAdvert() {
        override val view: View
            get() = adView.getView()

        override fun pause() {
            adView.pause()
        }

        override fun resume() {
            adView.resume()
        }

        override fun destroy() {
            adView.destroy()
        }
    }
}
