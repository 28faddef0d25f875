/*
 * Builds a FeaturesList keyed by FeatureType id, holding new author and add-topic discoveries that
 * share one config.
 */
package app.discovery

import featurediscovery.FlavorConfig

object FeatureDiscoveryFactory {

    @JvmStatic
    fun createFeatures(prefs: FlavorConfig): FeaturesList =
            FeaturesList().apply {
                put(FeatureType.AUTHOR.id, AuthorDiscovery(prefs))
                put(FeatureType.ADD_TOPIC.id, AddTopicFeatureDiscovery(prefs))
            }

}
