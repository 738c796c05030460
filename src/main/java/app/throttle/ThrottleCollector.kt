/*
 * Forwards a value only if at least durationMillis have passed since the last forwarded one, using
 * a clock read on the given dispatcher, then updates the shared time.
 */
package app.throttle

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class ThrottleCollector<T>(
    private val downstream: FlowCollector<T>,
    private val dispatcher: CoroutineDispatcher,
    private val lastTime: Ref.LongRef,
    private val durationMillis: Long,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val currentTime = withContext(dispatcher) { System.currentTimeMillis() }
        // lastTime starts at 0, so the first value always passes.
        if (currentTime - lastTime.element >= durationMillis) {
            lastTime.element = currentTime
            downstream.emit(value)
        }
    }
}
