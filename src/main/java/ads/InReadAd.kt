package ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.theme.DarkModeUtils
import tv.teads.sdk.android.AdFailedReason
import tv.teads.sdk.android.AdSettings
import tv.teads.sdk.android.InReadAdView
import tv.teads.sdk.android.TeadsListener

/**
 * This interface is used to simplify the creation, binding and destruction of Teads ads
 */
interface InReadAd {

    /**
     * Destroys the ad view.
     */
    fun destroy()

    /**
     * Sets the view group that contains the ad.
     */
    fun setContainerView(parent: ViewGroup)

    /**
     * The in-read ad view, created on first access.
     */
    val view: View

    /**
     * Wraps one lazily built InReadAdView and relays its events to analyticsTeadsListener.
     */
    class TeadsInReadAd(
        context: Context,
        pid: Int,
        placementName: String?,
        private val analyticsTeadsListener: AdListener2
    ) : InReadAd {

        /**
         * Built on first use of view, destroy or setContainerView, so calling destroy before
         * anything else still creates the view.
         */
        private val adView by lazy {
            val isDarkMode = DarkModeUtils.isDarkMode(context)
            val adSettingsBuilder = AdSettings.Builder().apply {
                // t() is applied only outside dark mode, and s() only when a placement name is
                // given.
                if (!isDarkMode) {
                    enableLightEndScreen()
                }
                if (placementName != null) {
                    pageUrl(placementName)
                }
            }

            InReadAdView(context).apply {
                setPid(pid)
                enableDebug()
                setListener(createTeadsListener())
                load(adSettingsBuilder.build())
            }
        }

        // Forwards the Teads ad events to the analytics listener
        private fun createTeadsListener() = object : TeadsListener {
            override fun onAdClicked() { analyticsTeadsListener.onAdClicked() }
            override fun onAdClosed() { analyticsTeadsListener.onAdFinished() }
            override fun onError(error: String) { analyticsTeadsListener.onAdError(error) }
            // Only the Int returned by reason.a() reaches the analytics listener.
            override fun onFailToReceiveAd(reason: AdFailedReason) { analyticsTeadsListener.onAdFailedToLoad(reason.code) }
            // The ad ratio is dropped; only the load event is forwarded.
            override fun onAdLoaded(adRatio: Float) { analyticsTeadsListener.onAdLoaded() }
        }

        /**
         * Provides the InReadAdView instance
         * This view is expected to be added to the view hierarchy by the
         * consumer of this object.
         *
         * @return The instance of [InReadAdView]
         */
        override val view: View get() = adView

        override fun destroy() {
            adView.clean()
        }

        override fun setContainerView(parent: ViewGroup) {
            adView.setAdContainerView(parent)
        }
    }
}
