/*
 * Puts a small lifecycle interface over an AdManagerAdView. Impl forwards each call straight to
 * the wrapped view and returns that same view from getView.
 */
package app.ads

import android.view.View
import com.google.android.gms.ads.admanager.AdManagerAdView

interface DfpPublisherAdView {
    fun pause()
    fun resume()
    fun destroy()
    fun getView(): View

    class Impl(private val adView: AdManagerAdView) : DfpPublisherAdView {
        override fun pause() {
            adView.pause()
        }

        override fun resume() {
            adView.resume()
        }

        override fun destroy() {
            adView.destroy()
        }

        override fun getView(): View {
            return adView
        }
    }
}
