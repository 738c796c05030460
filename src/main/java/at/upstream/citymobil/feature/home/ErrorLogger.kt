package at.upstream.citymobil.feature.home

import functional.ValueAction
import timber.log.Timber

object ErrorLogger : ValueAction<Throwable> {

    /**
     * Only logs the error; it is swallowed, never rethrown.
     */
    fun logError(error: Throwable) {
        Timber.d(error)
    }

    public override fun accept(value: Throwable) {
        this.logError(value)
    }
}
