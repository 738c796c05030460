package at.upstream.salsa.features.address

import functional.f_2
import timber.log.Timber

object ErrorLogger : f_2<Throwable> {
    /**
     * Errors are only logged at debug level, never rethrown.
     */
    override fun accept(it: Throwable) = Timber.d(it)
}
