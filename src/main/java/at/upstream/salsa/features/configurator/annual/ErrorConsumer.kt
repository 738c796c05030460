/*
 * Handles a stream error by logging it at debug level and switching off the progress button's
 * loading state.
 */
package at.upstream.salsa.features.configurator.annual

import app.ui.binding.ButtonRowBinding
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class ErrorConsumer<T>(private val binding: ButtonRowBinding) : Consumer<Throwable> {

    override fun accept(value: Throwable) {
        onError(value)
    }

    fun onError(error: Throwable) {
        Timber.d(error)
        binding.rowProgressButton.loading = false
    }
}
