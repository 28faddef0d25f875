/*
 * Builds RxJava transformers that turn a stream of inputs into results that start with a loading
 * item, carry each mapped content item, and end with an error item on failure. loadAsync adapts a
 * plain mapper through mapSuccess and delegates to loadWithUpstream, whose transformer calls
 * buildPipeline for each upstream it is applied to.
 */
package app.loading

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.functions.Function as ActionToIntentMapper

object LoadingTransformer {

    /**
     * Wraps one synchronous mapping as a single-item source; a null input fails with
     * NullPointerException.
     */
    private fun <Input, Content> mapSuccess(
        success: ActionToIntentMapper<Input, Content>,
            input:Input): ObservableSource<Content> {
        return Observable.just(success.apply(input!!))
    }

    private fun <Input, Content : Result, Result, Loading : Result, Error : Result> buildPipeline(
            success: ActionToIntentMapper<Input, ObservableSource<Content>>,
            resultType: Class<Result>,
        error:ActionToIntentMapper<Throwable,Error>,
        ioScheduler: Scheduler,
        uiScheduler: Scheduler, loading:Loading, upstream:Observable<Input>): ObservableSource<Result> {
        return upstream
                .flatMap(success)
                .cast(resultType)
                .onErrorReturn {
                    error.apply(it)
                }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .startWith(loading)
    }

    fun <Result, Loading : Result, Content : Result, Error:Result,Input> loadAsync(
        clazz: Class<Result>,
        loading:Loading,
        success: ActionToIntentMapper<Input, Content>,
        error: ActionToIntentMapper<Throwable, Error>,
        ioScheduler: Scheduler,
        uiScheduler: Scheduler): ObservableTransformer<Input, Result> {
        return loadWithUpstream(
            clazz,
            loading,
            { input: Input -> mapSuccess(success,input) },
            error,
            ioScheduler,
            uiScheduler)
    }

    fun <Result, Loading : Result, Content : Result, Error:Result,Input> loadWithUpstream(
            resultType: Class<Result>,
            loading:Loading,
            success: ActionToIntentMapper<Input, ObservableSource<Content>>,
            error: ActionToIntentMapper<Throwable, Error>,
            ioScheduler:Scheduler,
            uiScheduler: Scheduler): ObservableTransformer<Input, Result> {

        // Each application of the transformer builds its own pipeline around that upstream.
        return ObservableTransformer { upstream ->
            buildPipeline(success,
                    resultType,
                    error,
                    ioScheduler,
                    uiScheduler,
                    loading,
                    upstream
            )
        }
    }
}
