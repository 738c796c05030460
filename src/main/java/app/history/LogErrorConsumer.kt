package app.history

import functional.ValueAction
import timber.log.Timber

class LogErrorConsumer<T> : ValueAction<T> {

    /**
     * Values must be Throwable; they are logged at debug level.
     */
    override fun accept(e: T) = logError(e as Throwable)

    fun logError(e: Throwable) = Timber.d(e)

    companion object {

        val instance = LogErrorConsumer<Any?>()

    }

}
