/*
 * Rx consumer of typed text that clears the error on the role field's layout once the text is
 * non-empty.
 */
package at.upstream.salsa.features.configurator.students

import app.ui.binding.ProfileFormBinding
import io.reactivex.rxjava3.functions.Consumer

class ErrorClearingConsumer(private val binding: ProfileFormBinding) :
    Consumer<CharSequence> {

    fun clearErrorOnInput(it: CharSequence) {
        // Empty text leaves any error that is already shown in place.
        if (it.isNotEmpty()) {
            binding.roleLayout.error = null
        }
    }

    override fun accept(value: CharSequence) {
        clearErrorOnInput(value)
    }
}
