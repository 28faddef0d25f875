/*
 * Fetches article comment counts through VfCommentsApiV4 and keeps them in one ArticleCache keyed
 * by article id. The single-article path resolves the URL's host through CommentSiteRegistry and
 * serves a cached count if one exists, or else fetches the count and caches it. The bulk path
 * requests counts for many container ids of one site and writes each result into the same cache,
 * so later single lookups for those articles skip the network.
 */
package app.comments

import android.net.Uri
import app.comments2.BulkCommentCountResponseItem
import com.jaltevio.comments.data.remote.VfBulkCommentsCountResponse
import com.jaltevio.comments.data.remote.VfCommentsApiV4
import com.jaltevio.comments.data.remote.VfCommentsApiV4.Companion.fetchCommentCount
import com.jaltevio.model.ArticleUi
import common.ArticleCache
import io.reactivex.Observable
import io.reactivex.Single

interface CommentsRepository {
    fun getCommentsCount(articleId: String, articleUrl: String): Observable<Int>

    fun getBulkCommentsCount2(
        siteInfo: CommentSiteRegistry.Info,
        articleUisToContainerIdsMap: Map<String, ArticleUi>,
        articleUrl: String
    ): Single<List<BulkCommentCountResponseItem>>


    class VfCommentsRepository(
        private val commentsApi: VfCommentsApiV4
    ) : CommentsRepository {

        // Shared by both paths.
        private val commentsCountCache = ArticleCache<Int>()

        override fun getCommentsCount(articleId: String, articleUrl: String): Observable<Int> {
            var host = Uri.parse(articleUrl).host
            var siteInfo = CommentSiteRegistry.getSiteInfoByHost()[host]
            // Stays empty when the host is null or unlisted; subscribers then get completion with
            // no value.
            var commentsCount = Observable.empty<Int>()
            if (siteInfo != null) {

                // A cached count is emitted once and completes without any request. On a miss, the
                // count is cached only on success; a failed fetch reaches the subscriber and
                // leaves the cache unchanged.
                commentsCount =
                    commentsCountCache.get(articleId)?.let { commentsCount ->
                        Observable.just(commentsCount)
                    } ?: commentsApi.fetchCommentCount(
                        siteInfo.siteId,
                        siteInfo.publicationId,
                        articleId
                    )
                        .doOnSuccess { count -> commentsCountCache.put(articleId, count) }
                        .toObservable()
            }
            return commentsCount

        }


        // The map's keys are the container ids sent in the request; each response's containerId is
        // looked up in the map again to find the article whose cache entry it fills.
        override fun getBulkCommentsCount2(
            siteInfo: CommentSiteRegistry.Info,
            articleUisToContainerIdsMap: Map<String, ArticleUi>,
            articleUrl: String
        ) = commentsApi.getBulkCommentsCount(
            siteInfo.siteId,
            articleUisToContainerIdsMap.keys.toList()

        )
            .flattenAsObservable { it }.map { response: VfBulkCommentsCountResponse -> BulkCommentCountResponseItem(response.containerId, response.commentCount, response.status) }
            .toList()
            .doOnSuccess { counts ->
                counts.forEach {
                    // Responses whose container id is not a key in the map are skipped. The cache
                    // is filled before the subscriber receives the list.
                    articleUisToContainerIdsMap[it.containerId]?.articleId?.let { contentId ->
                        commentsCountCache.put(contentId, it.commentCount)
                    }
                }

            }

    }
}
