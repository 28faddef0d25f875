/*
 * Fetches recommendations and sends events for an article's share URL on the I/O scheduler.
 * loadRecommendations clears the notified flag, so notifyArticle sends at most one event between
 * loads, and dispose cancels both pending calls.
 */
package app.taboola

import com.jaltevio.model.ArticleUi
import common.RxDisposables
import common.SchedulerProvider
import extensions.ifBothNotNull
import io.reactivex.disposables.Disposable
import io.reactivex.CompletableTransformer
import logging.Logger
import taboola.repository.TaboolaRepository
import java.io.IOException

/**
 * Requests Taboola recommendations for articles and sends Taboola events for them.
 */
open class TaboolaNotifier(
    private val taboolaRepository: TaboolaRepository?,
    schedulerProvider: SchedulerProvider) {

    /**
     * Both subscription and result delivery use the I/O scheduler, so completion and error logging
     * also run off the caller's thread.
     */
    private val schedulerTransformer = CompletableTransformer { upstream ->
        upstream
            .subscribeOn(schedulerProvider.ioScheduler())
            .observeOn(schedulerProvider.ioScheduler())
    }

    private var clickDisposable: Disposable? = null
    private var fetchDisposable: Disposable? = null
    /**
     * Set once an event is sent and cleared only by loadRecommendations.
     */
    private var notified = false

    open fun loadRecommendations(articleUi: ArticleUi?) {
        // Cleared even when the repository, article or share URL is missing, so the next
        // notifyArticle may send again.
        notified = false
        (taboolaRepository to articleUi).ifBothNotNull { repo, article ->
            if (!article.shareUrl.isNullOrEmpty()) {
                // Cancels any earlier fetch, so only the latest article's request reports back.
                RxDisposables.dispose(fetchDisposable)
                fetchDisposable = repo.requestRecommendations(article.shareUrl!!)
                    .compose(schedulerTransformer)
                    .subscribe(
                        { logCompleted() },
                        { e -> logError(e) }
                    )
            }
        }
    }

    open fun notifyArticle(articleUi: ArticleUi?) {
        if (notified) {
            Logger.info("Already notified taboola. skipping this one")
            return
        }
        (taboolaRepository to articleUi).ifBothNotNull { repo, article ->
            if (!article.shareUrl.isNullOrEmpty()) {
                // Set before subscribing, so a failed event still counts as sent and is not
                // retried until the next load.
                notified = true
                clickDisposable = repo.sendEvent(article.shareUrl!!)
                    .compose(schedulerTransformer)
                    .subscribe(
                        { logCompleted() },
                        { e -> logError(e) }
                    )
            }
        }
    }

    fun dispose() {
        RxDisposables.dispose(fetchDisposable)
        RxDisposables.dispose(clickDisposable)
    }

    private fun logCompleted() {
        Logger.info("Taboola request completed")
    }

    private fun logError(e: Throwable) {
        // An IOException is logged as a warning, and any other error at error level.
        if (e is IOException) {
            Logger.warn(e)
        } else {
            Logger.error(e)
        }
    }
}
