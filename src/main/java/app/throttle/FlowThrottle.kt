/*
 * Drops values arriving within the given duration after the last one passed on, via a
 * ThrottleCollector.
 */
package app.throttle

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.jvm.internal.Ref

fun <T> Flow<T>.throttleFirst(
    duration: Long,
    unit: TimeUnit,
    dispatcher: CoroutineDispatcher,
): Flow<T> {
    // shared by every collection of the returned flow
    val lastTime = Ref.LongRef()
    // Sub-millisecond durations truncate to 0, so throttling effectively stops.
    val durationMillis = unit.toMillis(duration)
    return flow {
        collect(ThrottleCollector(this, dispatcher, lastTime, durationMillis))
    }
}
