/*
 * Debug-logs any received Throwable through the global Timber facade, nothing else.
 */
package at.upstream.salsa.repositories

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object ErrorLogConsumerG : Consumer<Throwable> {
    override fun accept(t: Throwable) = Timber.d(t)
}
