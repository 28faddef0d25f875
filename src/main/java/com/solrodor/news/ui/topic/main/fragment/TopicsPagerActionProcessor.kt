/*
 * Turns load and topic-change actions into results for the topics pager. A load action subscribes
 * to the stored selected-topic list, which asks the article store to refresh on subscribe. Empty
 * lists are dropped, and on the first list of an initial load the first topic is recorded as
 * selected. Each list then goes through a loading wrapper that builds Loading, Success or Error
 * results. A topic change stores the new position and records the chosen topic key in analytics
 * and in the topic holder. The shared currentPosition is written by topic changes and read by
 * every Success, so a reloaded list keeps the pager on the last chosen page.
 */
package com.solrodor.news.ui.topic.main.fragment

import app.analytics.AnalyticsModule
import app.cache2.TacosListDataStore
import app.loading.LoadingTransformer
import app.topics.StringHolder
import articles.ArticleStore
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerAction.LoadTopics
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerAction.TopicChangedAction
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerResult.LoadTopicsResult
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerResult.TopicChangedResult
import com.jaltevio.model.Taco
import common.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicInteger
import logging.Logger

internal class TopicsPagerActionProcessor(
        private val tacosListDataStore: TacosListDataStore,
        private val analyticsModule: AnalyticsModule,
        private val topicLocker: StringHolder,
        private val updateManager: ArticleStore,
        private val schedulerProvider: SchedulerProvider) {

    /**
     * Last pager position set by a topic change. It starts at 0 and is read when each Success
     * result is built.
     */
    private var currentPosition = AtomicInteger(0)

    /**
     * switchMap drops the previous load stream when a new LoadTopics arrives, so only the latest
     * action's flags reach the results.
     */
    val loadTopicsTransformer = ObservableTransformer<LoadTopics, LoadTopicsResult> { actions ->
        actions.switchMap { action -> loadTopicsFor(action) }
    }

    val topicChangedTransformer = ObservableTransformer<TopicChangedAction, TopicChangedResult> { actions ->
        actions.switchMap { action -> processTopicChanged(action) }
    }

    /**
     * Emits one result carrying the new position; the side effects run on the io scheduler before
     * the result is delivered on the main thread.
     */
    private fun processTopicChanged(action: TopicChangedAction): Observable<TopicChangedResult> {
        return Observable.just(TopicChangedResult(action.position))
                .doOnNext { commitTopicChange(action, it) }
                .subscribeOn(schedulerProvider.ioScheduler())
                .observeOn(schedulerProvider.mainThreadScheduler())
    }

    private fun commitTopicChange(action: TopicChangedAction, result: TopicChangedResult) {
        val runnable = createTopicChangeAction(action)
        runnable.run()
    }

    /**
     * Each load builds its own first-emission consumer, so the first topic is saved at most once
     * per action rather than on every later change to the list.
     */
    private fun loadTopicsFor(action: LoadTopics): Observable<LoadTopicsResult> {
        return observeSelectedTopics()
                .doOnNext(createLoadTopicsTransformer(action))
                .compose(refreshOnSubscribe(action))
    }

    /**
     * The Action is run synchronously by commitTopicChange; the position is updated before the
     * topic key is saved.
     */
    private fun createTopicChangeAction(action: TopicChangedAction): Action {
        return Action {
            currentPosition.set(action.position)

            saveSelectedTopic(action.topicKey, action.topicName)
        }
    }

    /**
     * Shared by topic changes and the initial load: it tracks the topic in analytics, then stores
     * its key in the topic holder.
     */
    private fun saveSelectedTopic(key: String, name: String) {
        analyticsModule.topicTracker.track(key, name)
        topicLocker.setValue(key)
    }

    private fun createLoadTopicsTransformer(action: LoadTopics): Consumer<List<Taco>> {
        // This local flag is captured by the returned consumer; Rx delivers onNext serially, so
        // only the first list passes the check.
        var handled = false
        return Consumer {
            if (!handled) {
                handled = true
                saveFirstTopic(action, it)
            }
        }
    }

    /**
     * For each load action this runs only on the first emission of the stored list.
     */
    private fun saveFirstTopic(action: LoadTopics, list: List<Taco>) {
        // Only the initial load selects a topic. For example, list [A, B] saves A's key, while
        // config and selected-topic reloads leave the holder unchanged. A null name is saved as an
        // empty string.
        if (action.isInitialIntent) {
            if (list.isNotEmpty()) {
                val firstTopic = list[0]
                saveSelectedTopic(firstTopic.key, firstTopic.name.orEmpty())
            }
        }
    }

    // Subscribing also refreshes the topics when they are outdated.
    private fun observeSelectedTopics(): Observable<List<Taco>> {
        // Empty lists are filtered out, so no Success is built with zero topics; the refresh fires
        // on every subscription, which switchMap makes once per load action.
        return tacosListDataStore.getObjectObservable(TacosListDataStore.KEY_SELECTED_TACO_LIST)
                .map { mapCorrectType(it) }
                .filter(::isNotEmpty)
                .doOnSubscribe { refreshWhenOutdated() }
                .toObservable()
    }

    private fun isNotEmpty(list: List<Taco>) = list.isNotEmpty()

    private fun refreshWhenOutdated() {
        updateManager.refresh()
    }

    /**
     * The cast is unchecked, so element types are not verified here; an empty list is only logged,
     * and the filter downstream removes it.
     */
    private fun mapCorrectType(list: List<*>): List<Taco> {
        if (list.isEmpty()) {
            Logger.debug(EmptyTopicsException())
        }

        return list as List<Taco>
    }

    /**
     * Wraps the list stream with the Loading value and the success and error mappers, doing the
     * work on io and delivering on the main thread.
     */
    private fun refreshOnSubscribe(action: LoadTopics): ObservableTransformer<List<Taco>, LoadTopicsResult> {
        return LoadingTransformer.loadAsync(
                LoadTopicsResult::class.java,
                LoadTopicsResult.Loading,
                { toSuccessResult(action, it) },
                { toErrorResult(it) },
                schedulerProvider.ioScheduler(),
                schedulerProvider.mainThreadScheduler())
    }

    /**
     * The position comes from the shared counter, not the action. For example, after the user
     * picks page 3, a reload returns position 3.
     */
    private fun toSuccessResult(action: LoadTopics, topics: List<Taco>) : LoadTopicsResult.Success {
        return LoadTopicsResult.Success(topics, currentPosition.get(), action.selectedTopicsUpdated)
    }

    private fun toErrorResult(t: Throwable) : LoadTopicsResult.Error {
        return LoadTopicsResult.Error(t)
    }
}
