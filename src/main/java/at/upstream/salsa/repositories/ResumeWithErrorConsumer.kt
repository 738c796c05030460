/*
 * Rx error consumer that resumes the suspended coroutine with the received Throwable, so it is
 * thrown at the suspension point; ResumeUnitRunnable covers the success path.
 */
package at.upstream.salsa.repositories

import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class ResumeWithErrorConsumer(
    private val continuation: CancellableContinuation<Unit>
) : Consumer<Throwable> {

    override fun accept(t: Throwable) = continuation.resumeWithException(t)
}
