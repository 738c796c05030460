/*
 * Starts coroutines by resuming them through their dispatcher with cancellation checks, and sends
 * any exception thrown during that start to a completion continuation. handleFatalException first
 * fails the continuation with the exception and then rethrows it, so the caller also sees the
 * error.
 */
package app.coroutines

import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

fun Continuation<*>.handleFatalException(exception: Throwable) {
    resumeWith(Result.failure(exception))
    throw exception
}

fun <R , T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // The coroutine is created without interception and then wrapped by its context's
        // dispatcher, so even its first step is dispatched.
        createCoroutineUnintercepted(receiver, completion)
            .intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.handleFatalException(e)
    }
}

// Resumes an already created coroutine through its dispatcher; failures go to fatalCompletion
internal fun Continuation<Unit>.startCoroutineCancellableUnit(
    fatalCompletion: Continuation<*>
) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        fatalCompletion.handleFatalException(e)
    }
}
