/*
 * Runs the remote content import for one article in the background. buildRequest packs the topic
 * key, the server article id and the CompositeId, split into its raw long and its prefix, into the
 * work input data. createWork reads them back under the same keys, rebuilds the CompositeId and
 * hands all three to the remote content processor obtained from the Hilt entry point. The private
 * key constants are the only link between the two halves, so both must always use the same ones.
 */
package com.jaltevio.news.data.jobs

import android.content.Context
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.article2.RemoteContentProcessorInput
import dagger.hilt.android.EntryPointAccessors
import app.data.CompositeId
import injection.JobsDaggerEntryPoint
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * A Worker that runs the remote content processor for a single article.
 */
class ArticleContentWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams) {

    override fun createWork(): Single<Result> {
        // The !! throws if a key is absent, which happens only when the request was not built
        // through buildRequest.
        val topicKey = inputData.getString(KEY_TOPIC_KEY)!!
        val originServerArticleId = inputData.getString(KEY_ARTICLE_ID)!!
        // A missing raw id falls back to 0, and getString returns null for a missing prefix key.
        val articleTableId = CompositeId(
            inputData.getLong(KEY_COMPOSITE_RAW_ID, 0),
            inputData.getString(KEY_COMPOSITE_PREFIX)
        )

        // Dependencies are fetched from the application entry point on each run, because
        // WorkManager constructs the worker itself; completion of the import maps to success,
        // while an error ends the Single with that error instead.
        return EntryPointAccessors.fromApplication(
            context.applicationContext,
            JobsDaggerEntryPoint::class.java
        )
            .remoteContentProcessor()
            .importArticle(RemoteContentProcessorInput(topicKey, originServerArticleId, articleTableId))
            .toSingleDefault(Result.success())
    }

    companion object {
        private const val TAG = "ArticleContentWorker"

        private const val KEY_TOPIC_KEY = "key_topic_key"
        private const val KEY_ARTICLE_ID = "key_article_id"
        private const val KEY_COMPOSITE_RAW_ID = "key_composite_raw_id"
        private const val KEY_COMPOSITE_PREFIX = "key_composite_prefix"

        @JvmStatic
        fun buildRequest(topicKey: String, originServerArticleId: String, articleTableId: CompositeId, useDelay: Boolean): OneTimeWorkRequest {
            // The prefixed-id and topic-key tags let callers count or cancel work for one article
            // or for a whole topic by tag.
            val request = OneTimeWorkRequestBuilder<ArticleContentWorker>()
                .setInputData(bundleInput(topicKey, originServerArticleId, articleTableId))
                .setConstraints(Constraints.NONE)
                .addTag(TAG)
                .addTag(articleTableId.prefixedId)
                .addTag(topicKey)
            // When useDelay is set, the first run is postponed by one second.
            if (useDelay) {
                request.setInitialDelay(1000, TimeUnit.MILLISECONDS)
            }
            return request.build()
        }

        /**
         * The CompositeId is stored as two separate entries, since work Data holds primitives and
         * strings rather than arbitrary objects.
         */
        private fun bundleInput(topicKey: String, articleId: String, id: CompositeId) = workDataOf(
            KEY_TOPIC_KEY to topicKey,
            KEY_ARTICLE_ID to articleId,
            KEY_COMPOSITE_RAW_ID to id.rawId,
            KEY_COMPOSITE_PREFIX to id.prefix
        )
    }
}
