/*
 * Reacts to article-open events by waiting for app launch to finish, recording an open event
 * tagged with the notification channel id, and then replacing the current activity with the
 * single-article screen. Each onNext starts its own launch subscription. Tracking runs when the
 * launch completes, and navigation runs afterwards on uiScheduler. Stream completion, errors and
 * subscription are only logged.
 */
package app.notifications2

import android.app.Activity
import app.analytics.AnalyticsModule
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.jaltevio.notifications.NotificationsManager
import events.ArticleOpenEvent
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import logging.Logger

class ArticleOpenObserver(
        private val airshipWrapper: NotificationsManager,
        private val analyticsModule: AnalyticsModule,
        private val uiScheduler: Scheduler,
        private val ioScheduler: Scheduler
) : Observer<ArticleOpenEvent> {

    /**
     * Holds only the latest launch subscription. Each new event overwrites the previous reference.
     */
    private var disposable: Disposable? = null

    /**
     * finish() is called after startActivity, so the article screen replaces the calling activity
     * instead of stacking on top of it.
     */
    private fun openArticle(activity: Activity, articleId: String) {
        val intent = SingleArticleActivity.buildIntentForArticleId(activity, articleId)
        activity.startActivity(intent)
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        activity.finish()
    }


    private fun trackArticleOpen(articleId: String) {
        val airshipChannelId = airshipWrapper.getChannelId()
        analyticsModule.tracker().trackOpen(airshipChannelId, articleId)
    }

    /**
     * If the launch completable errors, neither tracking nor navigation happens, and the error is
     * only logged. Tracking runs in doOnComplete, before the switch to uiScheduler. openArticle
     * runs on uiScheduler.
     */
    private fun loadArticle(activity: Activity, articleId: String) {
        val app = activity.application as MirrorApp
        disposable = app
                .getLaunchCompletable2()
                .doOnComplete { trackArticleOpen(articleId) }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe({ openArticle(activity, articleId) }) { Logger.error(it) }
    }

    override fun onNext(event: ArticleOpenEvent) {
        loadArticle(event.activity, event.articleId)
    }

    override fun onComplete() {
        Logger.debug("#onComplete")
    }

    override fun onError(e: Throwable) {
        Logger.error(e)
    }

    /**
     * The upstream Disposable is not kept, so this observer cannot cancel the event stream itself.
     */
    override fun onSubscribe(d: Disposable) {
        Logger.debug("#onSubscribe")
    }

}
