/*
 * Picks the first https URI from a posterSources property, or returns null.
 */
package com.solrodor.news.utils

import java.net.URI

object PosterSourceUtils {
    @JvmStatic
    fun findHttpsPosterSource(properties: Map<String, *>): String? {
        val posterSources = properties["posterSources"]
        // Only HashSet values qualify, non-URI elements are skipped, and "first" follows the set's
        // iteration order.
        if (posterSources is HashSet<*>) {
            return posterSources.filterIsInstance<URI>()
                .firstOrNull { it.scheme == "https" }
                ?.toString()
        }
        return null
    }
}
