@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs this coroutine with [receiver] in the current thread without dispatching, inside the
 * thread context of [completion]; an immediate result or failure is passed to [completion].
 */
fun <R, T> (suspend R.() -> T).startUndispatched(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The completion's thread context is set for the synchronous part and restored even if the
        // block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw before the first suspension completes the coroutine with that failure.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // On suspension, the coroutine resumes completion itself later.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs [startBlock] with [receiver] in the current thread and completes this coroutine with its
 * result. Returns [COROUTINE_SUSPENDED] while the result is pending; a failure is thrown.
 */
internal fun <T, R> ScopeCoroutine<T>.undispatchedResult(
    receiver: R,
    startBlock: suspend R.() -> T
): Any? {
    val result = try {
        startBlock.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A throw is wrapped as an exceptional result so that makeCompletingOnce handles it like
        // any other result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // Completion waits for children, so the result arrives later by resumption.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        // The cause is rethrown with its stack trace recovered against uCont.
        throw recoverStackTrace(state.cause, uCont)
    }
    return state.unboxState()
}
