/*
 * Turns integer-coded intents into result codes for ArticleDetailPresenter. Intents 100 and 101
 * read the article's cached content under ContentKey(articleId, topicKey), paginate it and
 * classify the outcome. Intent 102 maps straight to result 203. switchMapSingle drops a read still
 * in progress when a newer intent arrives. Work runs on the io scheduler and results are delivered
 * on the main thread.
 */
package app.article.detail

import app.cache2.ContentCache
import article.ContentKey
import app.text.ContentPaginator as VerticalImageMapper
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import common.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

class ArticleLoadingInteractor(private val topicKey: String,
                               private val articleUi: ArticleUi,
                               private val dataStore: ContentCache,
                               private val schedulerProvider: SchedulerProvider,
                               private val verticalImageMapper: VerticalImageMapper) {

    // Intent types: 100 initial load, 101 reload, 102 processing error.
    // Result types: 200 contents available, 201 empty on first try,
    // 202 empty after retry, 203 processing error.
    class MviIntent(val type: Int)
    class MviResult(val type: Int, val contents: List<Content>)

    companion object {
        fun intentInitial() = MviIntent(100)

        fun intentRefresh() = MviIntent(101)
        fun intentRetry() = MviIntent(102)
    }

    /**
     * An unknown intent type throws inside switchMapSingle, which ends the stream through the
     * subscriber's error callback.
     */
    fun process(intents : Observable<MviIntent>) : Observable<MviResult> {
        return intents
            .doOnNext{ Timber.d("Intent: %s", it.type) }
            .switchMapSingle { intent ->
                return@switchMapSingle when (intent.type) {
                    100, 101 -> {
                        val key = ContentKey(articleUi.articleId, topicKey)
                        dataStore.getContent(key)
                                .map { verticalImageMapper.paginate(it) }
                                .map {
                                    // A single paginated item counts as empty. For example, a list
                                    // of size 1 gives 201 after intent 100 and 202 after intent
                                    // 101.
                                    if (it.size > 1 ) {
                                        MviResult(200, it)
                                    } else if (intent.type == 100) {
                                        MviResult(201, emptyList<Content>())
                                    } else {
                                        MviResult(202, emptyList<Content>())
                                    }
                                }
                                .subscribeOn(schedulerProvider.ioScheduler())
                    }

                    102 -> {
                        Single.just(MviResult(203, emptyList<Content>()))
                    }

                    else -> throw IllegalArgumentException("Unknown intent: $intent")
                }
            }
            .doOnNext { Timber.d("Result: %s, size=%s", it.type, it.contents.size) }
            .subscribeOn(schedulerProvider.ioScheduler())
            .observeOn(schedulerProvider.mainThreadScheduler())
    }
}
