/*
 * Builds a FeatureDiscoveryManager from a FlavorConfig for the context, the features
 * FeatureDiscoveryFactory derives from that config, and a system clock; each call creates new
 * instances.
 */
package app.cache

import featurediscovery.FeatureDiscoveryManager
import featurediscovery.FlavorConfig
import android.content.Context
import app.discovery.FeatureDiscoveryFactory
import common.Clock

object CacheFactory {

    fun createCache(context: Context): FeatureDiscoveryManager {
        val flavorConfig = FlavorConfig(context)
        val featureFlavorConfigTypes = FeatureDiscoveryFactory.createFeatures(flavorConfig)
        val clock = Clock.SystemClock2()
        return FeatureDiscoveryManager(featureFlavorConfigTypes, flavorConfig, clock)
    }
}
