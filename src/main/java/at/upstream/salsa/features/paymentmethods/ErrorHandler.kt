/*
 * Handles every error from the IBAN flow the same way, without inspecting the throwable. It stops
 * the progress button's loading state and shows the IBAN error string on the input field.
 */
package at.upstream.salsa.features.paymentmethods

import at.upstream.salsa.databinding.SalsaFragmentEditIbanBinding
import at.upstream.salsa.resources.R
import io.reactivex.rxjava3.functions.Consumer

class ErrorHandler<T>(
    private val binding: SalsaFragmentEditIbanBinding,
    private val fragment: EditIbanFragment
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        showError(throwable)
    }

    private fun showError(throwable: Throwable) {
        binding.progressButton.loading = false
        binding.header.ibanInputLayout.error = fragment.getString(R.string.iban_error)
    }
}
