/*
 * Assembles request URLs with Android's Uri builder from a base URL plus an already-encoded path,
 * followed by fixed and caller-supplied query parameters in the order they are appended. The
 * recommendation and share builders share the fixed app and placement parameters and differ in the
 * session key, the id source and the visibility flag.
 */
package app.recommend

import android.net.Uri

object RecommendationUrls {
    @JvmStatic
    fun buildPublisherUrl(
        baseUrl: String,
        publisherId: String
    ): String {
        return Uri.parse(baseUrl)
            .buildUpon()
            .appendEncodedPath(publisherId)
            .toString()
    }

    fun buildRecommendationUrl(
        baseUrl: String,
        path: String,
        apiKey: String,
        recommendationsCount: Int,
        userSession: String,
        sourceId: String,
        sourceUrl: String,
        deviceId: String
    ): String {
        return Uri.parse(baseUrl).buildUpon()
            .appendEncodedPath(path)
            .appendQueryParameter("app.type", "mobile")
            .appendQueryParameter("source.placement", "Android Below Article Thumbnails")
            .appendQueryParameter("app.apikey", apiKey)
            .appendQueryParameter("user.session", userSession)
            .appendQueryParameter("rec.count", recommendationsCount.toString())
            .appendQueryParameter("rec.type", "mix")
            .appendQueryParameter("rec.visible", "false")
            .appendQueryParameter("source.type", "text")
            .appendQueryParameter("source.id", Uri.parse(sourceId).encodedPath)
            .appendQueryParameter("source.url", sourceUrl)
            .appendQueryParameter("device.id", deviceId)
            .toString()
    }

    fun buildShareUrl(
        baseUrl: String,
        path: String,
        apiKey: String,
        userSession: String,
        shareUrl: String,
        deviceId: String
    ): String {
        return Uri.parse(
            baseUrl
        ).buildUpon()
            .appendEncodedPath(path)
            .appendQueryParameter("app.type", "mobile")
            .appendQueryParameter("source.placement", "Android Below Article Thumbnails")
            .appendQueryParameter("app.apikey", apiKey)
            .appendQueryParameter("response.session", userSession)
            .appendQueryParameter("response.id", Uri.parse(shareUrl).encodedPath)
            .appendQueryParameter("device.id", deviceId)
            .appendQueryParameter("rec.visible", "true")
            .toString()
    }
}
