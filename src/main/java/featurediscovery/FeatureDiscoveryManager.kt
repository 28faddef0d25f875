package featurediscovery

import android.app.Activity
import android.os.Bundle
import app.discovery.FeaturesList
import common.Clock

/**
 * Shows the feature-discovery hints: each at most once, and no two within MIN_INTERVAL_MS of each
 * other.
 */
class FeatureDiscoveryManager(
    private val features: FeaturesList,
    private val config: FlavorConfig,
    private val clock: Clock
) {

    /**
     * An unknown feature id shows nothing.
     */
    fun showFeature(activity: Activity, featureId: Int, arguments: Bundle?) {
        val feature = features[featureId] ?: return
        if (clock.get() - config.lastDisplayTime < MIN_INTERVAL_MS) return
        if (!feature.shouldShow(activity, arguments)) return
        feature.show(activity)
        if (config.isDisplayed(featureId)) {
            config.lastDisplayTime = clock.get()
        }
    }

    private companion object {
        /** One day. */
        const val MIN_INTERVAL_MS = 24L * 60 * 60 * 1000
    }
}
