/*
 * Recommendation repository that fills a per-URL cache from the network and serves reads only from
 * that cache. A successful requestRecommendations call first stores the returned session string
 * and then caches the list. fetchRecommendations therefore yields data only after that call has
 * completed for the same URL. The stored session is mutable and shared by later requests and
 * events.
 */
package taboola.repository

import taboola.TaboolaConfig
import taboola.network.EventRequest
import taboola.network.RecommendationsRequest
import com.jaltevio.taboola.data.TaboolaRecommendation
import com.jaltevio.taboola.data.network.TaboolaRemoteService
import common.ArticleCache
import io.reactivex.Completable
import io.reactivex.Single
import logging.Logger

interface TaboolaRepository {
    fun requestRecommendations(shareUrl: String): Completable

    fun sendEvent(shareUrl: String): Completable

    fun fetchRecommendations(shareUrl: String): Single<List<TaboolaRecommendation>>

    class DefaultTaboolaRepository(
        private val config: TaboolaConfig,
        private val remoteService: TaboolaRemoteService.Endpoints,
        private val cache: ArticleCache<List<TaboolaRecommendation>>
    ): TaboolaRepository {

        // Built on first use, so instances that only read the cache never create the request
        // object.
        private val recommendationsRequest by lazy {
            RecommendationsRequest(config, remoteService)
        }

        private val eventRequest by lazy {
            EventRequest(config, remoteService)
        }

        // Holds a placeholder until the first successful response replaces it, so events sent
        // before any request carry the placeholder.
        private var userSession = "init"

        override fun fetchRecommendations(shareUrl: String): Single<List<TaboolaRecommendation>> {
            cache.get(shareUrl)?.let { cache ->
                return Single.just(cache)
            }

            // A cache miss yields an empty list rather than an error, so callers see the same
            // result for "not yet requested" and "no results".
            return Single.just(emptyList())
        }

        override fun requestRecommendations(shareUrl: String): Completable {
            // Any cached entry, even an empty list, skips the network call entirely.
            cache.get(shareUrl)?.let {
                return Completable.complete()
            }

            // Both callbacks run only on success, with the session saved before the cache write;
            // errors reach the subscriber and leave cache and session unchanged.
            return recommendationsRequest.execute(shareUrl, userSession)
                .doOnSuccess {
                    saveUserSession(it.session)
                }
                .doOnSuccess {
                    saveToCache(shareUrl, it.list)
                }
                .ignoreElement()
        }

        override fun sendEvent(shareUrl: String): Completable {
            return eventRequest.send(shareUrl, userSession)
        }

        private fun saveToCache(shareUrl: String, recommendations: List<TaboolaRecommendation>) {
            Logger.log("Recommendation list saved to cache key: $shareUrl, content: $recommendations")
            cache.put(shareUrl, recommendations)
        }

        private fun saveUserSession(session: String) {
            userSession = session
        }
    }
}
