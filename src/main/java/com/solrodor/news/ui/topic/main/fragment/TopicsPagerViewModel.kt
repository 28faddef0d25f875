/*
 * Runs the topics pager as an MVI loop. Intents are mapped to actions, the action processor turns
 * actions into results, and the reducer folds those results into TopicsPagerViewState. The view
 * calls bindIntents and reads getStates. bindIntents merges the view's intents with an internal
 * subject that the two event-bus handlers feed. The model registers with the bus in init and
 * unregisters in onCleared, where it also disposes the current binding.
 */
package com.solrodor.news.ui.topic.main.fragment

import androidx.lifecycle.ViewModel
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerAction.LoadTopics
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerAction.TopicChangedAction
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerIntent.InitialIntent
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerIntent.SelectedTopicsUpdatedIntent
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerIntent.TopicSelectedIntent
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerIntent.UpdatedFromConfigIntent
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerResult.LoadTopicsResult
import app.taco.TacoListUpdated
import com.jaltevio.model.Taco
import com.jaltevio.mvi.GenericMviViewModel
import com.jaltevio.shared.SharedServices
import app.analytics.AnalyticsModule
import io.reactivex.subjects.PublishSubject
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import com.squareup.otto.Subscribe
import common.SchedulerProvider
import logging.Logger

internal class TopicsPagerViewModel(
        private val actionProcessor: TopicsPagerActionProcessor,
        private val analyticsModule: AnalyticsModule,
        private val schedulerProvider: SchedulerProvider) : ViewModel() {

    /**
     * Subscription of the current binding, replaced on each call to bindIntents.
     */
    private var disposable: Disposable? = null

    /**
     * Registered at construction, so bus events reach the handlers even before bindIntents; an
     * event sent before binding is lost, because a PublishSubject keeps no history.
     */
    init {
        SharedServices.eventBus.register(this)
    }

    /**
     * Internal intent source fed by bus events and merged with the view's intents in bindIntents.
     */
    private val intents = PublishSubject.create<TopicsPagerIntent>()

    /**
     * Only InitialIntent sets isInitialIntent, which makes the processor save the first topic;
     * selectedTopicsUpdated is carried through to the Success result.
     */
    private val actionMapper = Function<TopicsPagerIntent, TopicsPagerAction> { intent ->
        when (intent) {
            is InitialIntent -> LoadTopics(isInitialIntent = true)
            is UpdatedFromConfigIntent -> LoadTopics(isInitialIntent = false)
            is SelectedTopicsUpdatedIntent -> LoadTopics(isInitialIntent = false, selectedTopicsUpdated = true)
            is TopicSelectedIntent -> TopicChangedAction(intent.position, intent.topicKey, intent.topicName)
        }
    }

    private val resultMapper = ObservableTransformer<TopicsPagerAction, TopicsPagerResult> { actions -> processActions(actions) }

    /**
     * listUpdated and resetPosition can only be set true by a Success; every other result resets
     * them. listUpdated compares list contents with ==, so reloading the same topics gives false.
     */
    private val reducer = BiFunction<TopicsPagerViewState, TopicsPagerResult, TopicsPagerViewState> { previousState, result ->
        when (result) {
            is LoadTopicsResult -> when (result) {
                is LoadTopicsResult.Success -> previousState.copy(
                        loading = false,
                        topics = result.topics,
                        position = result.position,
                        error = null,
                        listUpdated = previousState.topics != result.topics,
                        resetPosition = result.resetPosition
                )
                // Loading keeps the old topics, position and error in the state while clearing the
                // one-shot flags.
                LoadTopicsResult.Loading -> previousState.copy(
                        loading = true,
                        listUpdated = false,
                        resetPosition = false
                )
                is LoadTopicsResult.Error -> previousState.copy(
                        loading = false,
                        error = result.t,
                        listUpdated = false,
                        resetPosition = false
                )
            }
            is TopicsPagerResult.TopicChangedResult -> previousState.copy(
                    position = result.position,
                    listUpdated = false,
                    resetPosition = false
            )
        }
    }

    private val viewModel: GenericMviViewModel<TopicsPagerIntent, TopicsPagerAction, TopicsPagerResult, TopicsPagerViewState>
        = GenericMviViewModel(
            InitialIntent::class.java,
            actionMapper,
            resultMapper,
            ::initialViewState,
            reducer)

    private fun initialViewState(): TopicsPagerViewState {
        return TopicsPagerViewState.initialState()
    }

    private fun logTopicOpened(taco: Taco) {
        analyticsModule.topicTracker.track(taco.key, taco.name)
    }

    /**
     * publish shares one upstream subscription to the actions among the branches built in merge.
     */
    private fun processActions(actions: Observable<TopicsPagerAction>): ObservableSource<TopicsPagerResult> {
        return actions.publish { action -> merge(action) }
    }

    /**
     * Routes LoadTopics and TopicChangedAction to their transformers; the third branch catches any
     * other action type.
     */
    private fun merge(actions: Observable<TopicsPagerAction>): Observable<TopicsPagerResult> {
        return Observable.merge<TopicsPagerResult>(
                actions.ofType(LoadTopics::class.java).compose(actionProcessor.loadTopicsTransformer),
                actions.ofType(TopicChangedAction::class.java).compose(actionProcessor.topicChangedTransformer))
                .mergeWith(handleUnknownActions(actions))
    }

    // Any action without a processor ends the stream with an error.
    private fun handleUnknownActions(actions: Observable<TopicsPagerAction>): Observable<TopicsPagerResult> {
        return actions.filter { action -> isUnknownAction(action) }
                .flatMap { action -> unknownActionError(action) }
    }

    private fun isUnknownAction(action: TopicsPagerAction): Boolean {
        return action !is LoadTopics && action !is TopicChangedAction
    }

    private fun unknownActionError(action: TopicsPagerAction): Observable<TopicsPagerResult> {
        return Observable.error(IllegalArgumentException("Unknown Action type: $action"))
    }

    /**
     * Rebinding disposes the previous subscription first, so a recreated view does not leave two
     * bindings running; the internal subject is merged again each time.
     */
    fun bindIntents(intents: Observable<TopicsPagerIntent>) {
        val allIntents = intents.mergeWith(this.intents)
        this.disposable?.dispose()
        this.disposable = viewModel.bind(allIntents)
    }

    fun getStates(): Observable<TopicsPagerViewState> {
        return viewModel.viewState
    }

    /**
     * Tracking runs as a fire-and-forget Completable on the provider's schedulers; its disposable
     * is not kept.
     */
    fun trackTopicOpen(taco: Taco) {
        Logger.debug("Tracked topic open: ${taco.key}")
        Completable.fromAction { logTopicOpened(taco) }
                .compose(schedulerProvider.completableTransformer())
                .subscribe()
    }

    /**
     * Stops bus events from reaching the subject and ends the current binding.
     */
    override fun onCleared() {
        SharedServices.eventBus.unregister(this)
        disposable?.dispose()
    }

    /**
     * A plain reload with isInitialIntent false, so the topic already saved in the holder is not
     * replaced.
     */
    @Subscribe
    fun onTacosListUpdated(event: TacoListUpdated) {
        intents.onNext(UpdatedFromConfigIntent)
    }

    /**
     * Both handlers share a name and are told apart by parameter type; this one reloads with
     * selectedTopicsUpdated true, which Success passes on as resetPosition.
     */
    @Subscribe
    fun onTacosListUpdated(event: SelectedTopicsUpdatedEvent) {
        intents.onNext(SelectedTopicsUpdatedIntent)
    }
}
