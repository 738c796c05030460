/*
 * Rx completion Action that resumes a suspended coroutine with Unit, handing an Rx success back to
 * the suspending caller.
 */
package at.upstream.salsa.repositories

import io.reactivex.rxjava3.functions.Action
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ResumeUnitRunnable(
    private val continuation: CancellableContinuation<Unit>
) : Action {

    override fun run() = continuation.resume(Unit)
}
