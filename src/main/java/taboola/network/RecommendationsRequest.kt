package taboola.network

import app.recommend.RecommendationUrls
import com.jaltevio.taboola.data.network.TaboolaRemoteService
import io.reactivex.Single
import taboola.TaboolaConfig

/**
 * Asks Taboola for the recommendations shown below an article, identified by its share URL. The
 * advertising id is awaited first and sent as the device id.
 */
class RecommendationsRequest(
    private val config: TaboolaConfig,
    private val remoteService: TaboolaRemoteService.Endpoints
) {

    fun execute(shareUrl: String, userSession: String): Single<TaboolaRemoteService.RecommendationsResponse> =
        config.adIdMaybe
            .map { deviceId ->
                RecommendationUrls.buildRecommendationUrl(
                    config.publisherUrl,
                    config.recommendationPath,
                    config.apiKey,
                    RECOMMENDATIONS_COUNT,
                    userSession,
                    shareUrl,
                    shareUrl,
                    deviceId
                )
            }
            .flatMap { url -> remoteService.getRecommendations(url) }

    companion object {
        // The number of thumbnails in the placement below an article.
        const val RECOMMENDATIONS_COUNT = 4
    }
}
