package app.discovery

import android.util.SparseArray
import featurediscovery.FeatureDiscovery

/**
 * The feature-discovery hints, keyed by their FeatureType id.
 */
class FeaturesList : SparseArray<FeatureDiscovery>()
