package app.mvi

import io.reactivex.functions.Function

/**
 * Maps each intent of an MVI view to the action that carries it out.
 */
class ActionToIntentMapper<I : Any, A : Any>(private val mapper: (I) -> A) : Function<I, A> {

    override fun apply(intent: I): A = mapper(intent)
}
