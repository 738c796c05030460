/*
 * Logs Throwables at error level through Timber, unwrapping UndeliverableException so its cause
 * can select the message.
 */
package at.upstream.citymobil.common

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.exceptions.UndeliverableException
import timber.log.Timber

class RxErrorHandler : Consumer<Throwable> {
    override fun accept(raw: Throwable) {
        if (raw is UndeliverableException) {
            // Only the cause picks the branch; the wrapper itself is what gets logged.
            val cause = raw.cause!!
            handleUndeliverable(raw, cause)
        } else {
            logUnhandled(raw)
        }
    }

    /**
     * Every branch logs the wrapper at error level and only the message differs: NullPointer,
     * IllegalArgument and IllegalState causes get "Rx Unhandled exception", and any other cause
     * gets "Undeliverable exception received."
     */
    fun handleUndeliverable(raw: UndeliverableException, cause: Throwable) {
        when (cause) {
            is NullPointerException, is IllegalArgumentException -> {
                logUnhandled(raw)
            }

            is IllegalStateException -> {
                logUnhandled(raw)
            }

            else -> {
                Timber.e(raw, "Undeliverable exception received.")
            }
        }
    }

    fun logUnhandled(exception: Throwable) {
        Timber.e(exception, "Rx Unhandled exception")
    }
}
