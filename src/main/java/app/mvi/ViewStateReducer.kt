package app.mvi

import io.reactivex.functions.BiFunction

/**
 * Reduces the previous view state and one result into the next view state.
 */
class ViewStateReducer<S : Any, R : Any, T : Any>(private val reducer: (S, R) -> T) : BiFunction<S, R, T> {

    override fun apply(previousState: S, result: R): T = reducer(previousState, result)
}
