/*
 * Handles taps on bookmarked articles in one of two ways, chosen by the remote flag
 * enable_tap_tag_teasers. With the flag off, it opens the article screen. With the flag on, it
 * syncs the article's first tag and then opens that topic's detail screen. Both paths log
 * analytics events for the bookmarks screen. The tag path runs as an Rx chain whose subscription
 * is kept in one field, so a new tap cancels any chain still in progress.
 */
package com.solrodor.news.bookmarks.ui.list

import android.content.Context
import app.analytics.AnalyticsModule
import app.data.TopicCache
import app.di2.DependencyRegistry
import app.login.LoginController
import io.reactivex.disposables.Disposable
import app.remoteconfig.RemoteConfig
import app.sso2.SsoProvider
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.utils.TagTopicSyncer
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Tag
import common.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.CompletableSource
import callback.LoginCallback

class BookmarkArticleTapHandler(
    private val ssoProvider: SsoProvider,
    private val analyticsModule: AnalyticsModule,
    private val remoteConfig: RemoteConfig,
    private val schedulerProvider: SchedulerProvider,
    private val tapTagProcessor: TagTopicSyncer
) {

    /**
     * Resolved on first use, so ssoProvider.service is read only once registerLoginCallback is
     * called.
     */
    private val accountLazy: Lazy<LoginController> = lazy { ssoProvider.service }

    private val account: LoginController
        get() = accountLazy.value

    /**
     * Subscription of the latest tag-sync chain, disposed before the next chain starts.
     */
    private var disposable: Disposable? = null

    companion object {

        fun create(
            objectGraph: DependencyRegistry,
            tapTagProcessor: TagTopicSyncer
        ): BookmarkArticleTapHandler {
            objectGraph.get(SsoProvider::class.java).also { ssoProvider ->
                return BookmarkArticleTapHandler(
                    ssoProvider,
                    objectGraph.get(AnalyticsModule::class.java),
                    objectGraph.get(RemoteConfig::class.java),
                    objectGraph.get(SchedulerProvider::class.java),
                    tapTagProcessor
                )
            }
        }
    }

    /**
     * Read from remote config on every tap, so a changed flag applies to the next click without
     * recreating the handler.
     */
    private val isTapTagTeasersEnabled: Boolean
        get() = remoteConfig.getBoolean("enable_tap_tag_teasers")

    private fun startTopicDetail(context: Context, tag: Tag) {
        TopicDetailActivity.buildIntent(
            context,
            TopicCache.tagKey(tag.id),
            tag.name
        )
            .also { context.startActivity(it) }
    }

    /**
     * fromAction defers the analytics call until subscription, so it runs only after syncTag has
     * completed.
     */
    private fun trackTagClickCompletable(articleClicked: ArticleUi, tag: Tag): CompletableSource =
        Completable.fromAction { trackTagClicked(articleClicked, tag) }

    private fun trackTagClicked(
        articleClicked: ArticleUi,
        tag: Tag
    ) = analyticsModule.whenBookmarksScreen()
        .trackTagClicked(articleClicked.articleId, tag.name)

    private fun trackArticleClick(articleId: String, label: String) =
        analyticsModule.whenBookmarksScreen()
            .trackArticleClick(articleId, label)

    fun openSingleArticle(context: Context, articleUi: ArticleUi) {
        val intent = SingleArticleActivity.buildIntent(context, articleUi)
        context.startActivity(intent)
        // onArticleClicked logs a separate trackArticleClick on top of this opened event, so one
        // tap records both.
        analyticsModule.whenBookmarksScreen().trackArticleOpened(articleUi.articleId)
    }

    /**
     * Builds the intent from the article id alone and logs no event.
     */
    fun startArticleWithoutTracking(context: Context, articleClicked: ArticleUi) {
        val intent = SingleArticleActivity.buildIntentForArticleId(context, articleClicked.articleId);
        context.startActivity(intent)
    }

    fun registerLoginCallback(loginCallback: LoginCallback) = account.setLoginCallback(loginCallback)

    fun onArticleClicked(context: Context, articleClicked: ArticleUi) {
        // With the flag on, the article must carry at least one tag, since first() throws
        // NoSuchElementException on an empty list.
        if (isTapTagTeasersEnabled) {
            // Tapping a teaser opens the topic of the article's first tag
            val tag = articleClicked.tags.first()
            disposable?.dispose()
            // The topic screen opens only when sync and tracking both complete. Errors go to the
            // empty handler, so a failed sync opens nothing and logs no tag click.
            disposable = tapTagProcessor.syncTag(tag)
                .andThen(trackTagClickCompletable(articleClicked, tag))
                .compose(schedulerProvider.completableTransformer())
                .subscribe({ startTopicDetail(context, tag) }, { })
        } else {
            openSingleArticle(context, articleClicked)
            trackArticleClick(articleClicked.articleId, articleClicked.label)
        }
    }
}
