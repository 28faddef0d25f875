package taboola

import io.reactivex.Single

/**
 * Taboola settings read from the resources. [publisherUrl] is the recommendations URL with the
 * publisher id appended; [recommendationPath] and [visibilityPath] are appended to it for the
 * two requests. [adIdMaybe] gives the advertising id sent as the device id.
 */
data class TaboolaConfig(
    val enabled: Boolean,
    val apiKey: String,
    val publisherId: String,
    val adIdMaybe: Single<String>,
    val publisherUrl: String,
    val recommendationPath: String,
    val visibilityPath: String
)
