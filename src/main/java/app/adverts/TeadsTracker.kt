package app.adverts

import ads.AdListener2
import app.analytics.AnalyticsModule

/**
 * Reports the events of an article's Teads in-read advert to analytics, through the article
 * screen's listener (which logs them as Teads events).
 */
class TeadsTracker(private val analyticsModule: AnalyticsModule) : AdListener2 {

    private val listener: AnalyticsModule.EventListener
        get() = analyticsModule.whenArticleScreen()

    override fun onAdLoaded() {
        listener.onResume()
    }

    override fun onAdFinished() {
        listener.onDone()
    }

    override fun onAdError(errorMessage: String) {
        listener.onVideoView(errorMessage)
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        listener.onProgress(errorCode)
    }

    override fun onAdClicked() {
        listener.onEnd()
    }
}
