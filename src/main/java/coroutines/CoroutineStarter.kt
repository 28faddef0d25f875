package coroutines

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Starts this coroutine with the given [receiver] through a cancellable dispatch.
 * A failure while starting it is passed to [completion].
 */
@OptIn(InternalCoroutinesApi::class)
public  fun <R, T> (suspend R.() -> T).startCoroutineCancellable(receiver: R, completion: Continuation<T>, onCancellation: ((cause: Throwable) -> Unit)? = null) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        // Creating or dispatching the coroutine can throw. The failure goes to completion instead
        // of the caller, so completion is still resumed.
        completion.resumeWith(Result.failure(e))
    }
}

/**
 * Resumes this continuation through a cancellable dispatch.
 * A failure while resuming it is passed to [failureCompletion].
 */
@OptIn(InternalCoroutinesApi::class)
public fun  Continuation<Unit>.startCoroutineSafely(failureCompletion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // The failure goes to failureCompletion, not to this continuation.
        failureCompletion.resumeWith(Result.failure(e))
    }
}
