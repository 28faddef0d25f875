/*
 * Loads an article's comment count from the repository and pushes it to the view, picking the
 * button label from the count; it also turns button taps into open-comments clicks. setArticle
 * stores the id and url and starts a load. The view's attach and detach call resubscribe and
 * dispose. Each new load disposes the previous subscription first, so at most one request is live.
 * emitClick does nothing until both setClicksSubject and setArticle have run.
 */
package comments2

import app.comments.CommentsRepository
import com.jaltevio.model.ArticleUi
import common.RxDisposables
import common.SchedulerProvider
import app.articledetail.ArticleDetailScope.ContentClick
import io.reactivex.disposables.Disposable
import io.reactivex.ObservableTransformer
import logging.Logger
import app.teaser.clicks.ClickSubject

class CommentsCountPresenter(
    private val itemView: CommentsCountView,
    private val commentsRepository: CommentsRepository,
    private val schedulerProvider: SchedulerProvider
) {
    private var subscription: Disposable? = null
    private var clicksSubject: ClickSubject<ContentClick>? = null
    private var articleId: String? = null
    private var articleUrl: String? = null

    init {
        // The view starts at zero, which shows the comment label, until a real count arrives.
        updateCount(count = 0)
    }

    private fun <T> schedulerTransformer(): ObservableTransformer<T, T> {
        return schedulerProvider.observableTransformer()
    }

    private fun loadCommentCount(id: String, url: String) {
        // Disposing first stops an earlier article's pending result from overwriting the new one.
        RxDisposables.dispose(subscription)
        // Errors are only logged, so whatever count was last shown stays on screen.
        subscription = commentsRepository.getCommentsCount(id, url)
            .compose(schedulerTransformer())
            .subscribe(
                { count ->
                    updateCount(count)
                },
                { t ->
                    Logger.d(t)
                })
    }

    private fun updateCount(count: Int) {
        itemView.setCommentCount(count)
        // Zero shows the comment label; any other count, such as 3, shows the view label.
        if (count == 0) {
            itemView.showCommentLabel()
        } else {
            itemView.showViewLabel()
        }
    }

    fun setArticle(articleUi: ArticleUi) {
        articleId = articleUi.articleId
        articleUrl = articleUi.url
        // A missing id or url is sent to the repository as an empty string.
        loadCommentCount(articleId ?: "", articleUrl ?: "")
    }

    // Reloads the count when the view comes back after its subscription was disposed.
    fun resubscribe() {
        // Reloads only after a dispose and once an article has been set; a subscription that is
        // still active is left running.
        if (RxDisposables.isDisposed(subscription) && articleId != null) {
            loadCommentCount(articleId!!, articleUrl ?: "")
        }
    }

    fun emitClick() {
        val id = articleId
        var clicks = clicksSubject
        // Taps are dropped silently until both a subject and an article id exist.
        if (clicks != null && id != null) {
            clicks.onNext(
                ContentClick.OpenComments(itemView, id)
            )
        }
    }

    fun dispose() {
        RxDisposables.dispose(subscription)
    }

    fun setClicksSubject(clicksSubject: ClickSubject<ContentClick>) {
        this.clicksSubject = clicksSubject
    }
}
