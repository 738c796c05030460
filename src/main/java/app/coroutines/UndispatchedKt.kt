/*
 * Runs a suspend block at once on the calling thread instead of dispatching it, and turns its
 * immediate outcome into either a resumed completion or a direct return value.
 * startCoroutineUndispatched installs the completion's thread context for the first step, restores
 * it afterwards, and resumes the completion itself when the block finishes without suspending. The
 * two ScopeCoroutine functions instead hand the outcome back to the caller. They move the scope
 * coroutine to its completing state once, and they report COROUTINE_SUSPENDED while the block or
 * its children are still running.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

@Suppress("UNCHECKED_CAST")
internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    val unintegratedCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The thread context is swapped only for the synchronous first step, and finally restores
        // it even when the block throws.
        val value = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, unintegratedCompletion)
        } finally {
            restoreThreadContext(context, value)
        }
    } catch (e: Throwable) {
        // An exception from the first step goes to the completion instead of propagating to the
        // caller.
        unintegratedCompletion.resumeWithException(e)
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        unintegratedCompletion.resume(result as T)
    }
}

internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // An exception caught above arrives here as CompletedExceptionally and is rethrown below,
    // unless children are still pending.
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturnIgnoreTimeout(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    @Suppress("UNCHECKED_CAST")
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // A timeout of this very coroutine is not rethrown; the block's own result is delivered instead
        if (cause is TimeoutCancellationException && cause.coroutine === this) {
            if (result is CompletedExceptionally) throw result.cause
            return result as T?
        }
        throw state.cause
    }
    return state.unboxState()
}
