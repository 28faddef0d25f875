package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import app.bundle.BundleBuilder

/**
 * Reports the sections the user views as Google Analytics screen views: the topics of the main
 * screen and the sections of Discover. The section name is sent as it is.
 */
class GoogleAnalyticsManager(private val analytics: FirebaseAnalytics) {

    fun onMainSelected(topicName: String) {
        trackScreen(SCREEN_CLASS_MAIN, topicName)
    }

    fun onDiscoverSection(sectionName: String) {
        trackScreen(SCREEN_CLASS_DISCOVER, sectionName)
    }

    private fun trackScreen(screenClass: String, screenName: String) {
        val params = BundleBuilder()
            .withString(PARAM_SCREEN_NAME, screenName)
            .withString(PARAM_SCREEN_CLASS, screenClass)
            .build()
        analytics.logEvent(EVENT_SCREEN_VIEW, params)
    }

    companion object {
        private const val EVENT_SCREEN_VIEW = "screen_view"
        private const val PARAM_SCREEN_NAME = "screen_name"
        private const val PARAM_SCREEN_CLASS = "screen_class"
        private const val SCREEN_CLASS_MAIN = "main"
        private const val SCREEN_CLASS_DISCOVER = "discover"
    }
}
