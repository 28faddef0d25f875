package taboola.network

import app.recommend.RecommendationUrls
import com.jaltevio.taboola.data.network.TaboolaRemoteService
import io.reactivex.Completable
import taboola.TaboolaConfig

/**
 * Tells Taboola that the recommendations for an article, identified by its share URL, became
 * visible in the given user session.
 */
class EventRequest(
    private val config: TaboolaConfig,
    private val remoteService: TaboolaRemoteService.Endpoints
) {

    fun send(shareUrl: String, userSession: String): Completable =
        config.adIdMaybe
            .map { deviceId ->
                RecommendationUrls.buildShareUrl(
                    config.publisherUrl,
                    config.visibilityPath,
                    config.apiKey,
                    userSession,
                    shareUrl,
                    deviceId
                )
            }
            .flatMapCompletable { url -> remoteService.notifyVisible(url) }
}
