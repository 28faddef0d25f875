package ssosetup

import app.bookmarks.BookmarkRepository
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import logging.Logger
import sso.core.AnalyticsEvent

/**
 * Keeps the stored bookmarks in step with the signed-in user: a sign-in brings in the user's
 * bookmarked articles, a sign-out ([AnalyticsEvent.PlainEvent]) removes them. Events without a
 * user are ignored.
 */
class LoginStateObserver(
    private val bookmarkRepository: BookmarkRepository,
    private val scheduler: Scheduler
) : Observer<AnalyticsEvent> {

    private val disposables = CompositeDisposable()

    override fun onSubscribe(d: Disposable) {
        disposables.add(d)
    }

    override fun onNext(event: AnalyticsEvent) {
        val userId = event.userInfo?.uid ?: return
        val work = if (event is AnalyticsEvent.PlainEvent) {
            bookmarkRepository.removeUserBookmarks(userId)
        } else {
            bookmarkRepository.syncUserBookmarks(userId)
        }
        disposables.add(
            work.subscribeOn(scheduler)
                .subscribe({ Logger.log("Bookmarks updated for %s", event.javaClass.simpleName) }, { Logger.error(it) })
        )
    }

    override fun onError(e: Throwable) {
        Logger.error(e)
    }

    override fun onComplete() {
        disposables.clear()
    }
}
