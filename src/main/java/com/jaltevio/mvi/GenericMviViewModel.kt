package com.jaltevio.mvi

import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import logging.Logger
import app.loading.DisposableIntentObserver
import app.loading.MviAction
import app.loading.MviIntent
import app.loading.MviResult
import app.loading.MviViewState
import java.util.concurrent.Callable

class GenericMviViewModel<Intent : MviIntent, Action : MviAction, Result : MviResult, ViewState : MviViewState>(
    private val initialIntentClass: Class<out Intent>,
    private val actionToIntent: Function<Intent, Action>,
    private val actionProcessor: ObservableTransformer<Action, Result>,
    private val defaultViewState: Callable<ViewState>,
    private val reducer: BiFunction<ViewState, Result, ViewState>
) {
    private val intentsSubject: PublishSubject<Intent> = PublishSubject.create()
    /**
     * Must stay declared after intentsSubject: property initialisers run in order, and
     * autoConnect(0) subscribes to the subject while this runs.
     */
    val viewState: Observable<ViewState> = buildViewStateStream()

    /**
     * scan emits the default state before any result, so a subscriber gets a state at once; the
     * default is created only once, when the view model is built.
     */
    private fun buildViewStateStream(): Observable<ViewState> =
        intentsSubject
            .compose(intentFilter())
            .doOnNext(::logIntent)
            .map(actionToIntent)
            .doOnNext(::logAction)
            .compose(actionProcessor)
            .doOnNext(::logResult)
            // Reduce each result with the previous state into a new state.
            .scan(defaultViewState.call(), reducer)
            // Skip states equal to the previous one so the UI is not redrawn needlessly.
            .distinctUntilChanged()
            // Hand the latest state to a view that subscribes again.
            .replay(1)
            // Start at once so the stream lives as long as this view model.
            .autoConnect(0)
            .doOnNext(::logViewState)

    // Lets the initial intent through only once; all other intents pass unchanged.
    private fun intentFilter(): ObservableTransformer<Intent, Intent> =
        ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge(
                    shared.ofType(initialIntentClass).take(1),
                    shared.filterNotOfType(initialIntentClass)
                )
            }
        }

    private fun logAction(action: Action) {
        log("Action: $action")
    }

    private fun logIntent(intent: Intent) {
        log("Intent: $intent")
    }

    private fun logResult(result: Result) {
        log("Result: $result")
    }

    private fun logViewState(viewState: ViewState) {
        log("ViewState: $viewState")
    }

    /**
     * Intents from every binding go into the one shared subject, so the initial intent still
     * passes only once when a new view binds again.
     */
    fun bind(intents: Observable<Intent>): Disposable =
        intents.subscribeWith(DisposableIntentObserver(intentsSubject))

    companion object {
        private fun log(message: String) {
            Logger.debug(message)
        }

        // isInstance also matches subclasses, the same as ofType, so no intent is both taken once
        // and passed on.
        private fun <T, U> Observable<T>.filterNotOfType(clazz: Class<U>): Observable<T> =
            filter { !clazz.isInstance(it) }
    }
}
