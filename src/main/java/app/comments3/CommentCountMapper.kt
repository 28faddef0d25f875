/*
 * Fills in comment counts for a list of article UI models with one bulk request. loadCommentCounts
 * looks up site info by host and returns the input unchanged when the host is unknown. Otherwise
 * it keys the articles by container id, asks the repository for counts and merges the results.
 * Errors are logged and treated as an empty response, so every article then gets zero.
 * mergeCommentCounts changes the given ArticleUi objects in place and returns them.
 */
package app.comments3

import app.comments.CommentSiteRegistry
import app.comments.CommentsRepository
import app.comments2.BulkCommentCountResponseItem
import com.jaltevio.model.ArticleUi
import common.SchedulerProvider
import io.reactivex.Single
import timber.log.Timber

class CommentCountMapper(
    private val commentRepository: CommentsRepository,
    private val schedulerProvider: SchedulerProvider,
) {
    fun loadCommentCounts(articleUis: List<ArticleUi>, host: String?): Single<List<ArticleUi>> {
        // The first article's URL, or an empty string for an empty list; it is passed on to the
        // repository.
        val articleUrl = articleUis.getOrNull(0)?.url ?: ""
        val siteInfo = CommentSiteRegistry.getSiteInfoByHost()[host] ?: return Single.just(articleUis)
        // Container ids have the form "<publicationId>-prod-<article id>"
        val urlToArticleUiMap = articleUis.associateBy { a: ArticleUi ->
            siteInfo.publicationId + "-prod-" + a.articleId
        }

        return commentRepository
            .getBulkCommentsCount2(siteInfo, urlToArticleUiMap, articleUrl)
            .doOnError(Timber::w)
            .onErrorReturn { emptyList() }
            .map { list: List<BulkCommentCountResponseItem> ->
                mergeCommentCounts(articleUis, list, siteInfo)
            }
            .compose(schedulerProvider.singleTransformer())
    }

    fun mergeCommentCounts(
        articleUis: List<ArticleUi>,
        responseItems: List<BulkCommentCountResponseItem>,
        siteInfo: CommentSiteRegistry.Info
    ): List<ArticleUi> {
        val resultMap = articleUis.associateBy { a: ArticleUi -> a.id }
        val responseMap = responseItems.associateBy { item: BulkCommentCountResponseItem -> item.containerId }

        for ((key, value) in resultMap) {
            // Rebuilds the same container id as loadCommentCounts, so response items match by
            // containerId.
            val containerId = siteInfo.publicationId + "-prod-" + value.articleId
            val apiItem = responseMap[containerId]

            if (apiItem != null) {
                value.commentCount = apiItem.commentCount
            } else {
                // Articles missing from the response are set to zero instead of keeping their
                // earlier count.
                value.commentCount = 0
            }
        }

        return resultMap.values.toList()
    }
}
