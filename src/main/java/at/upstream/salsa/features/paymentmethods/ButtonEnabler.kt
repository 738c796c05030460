/*
 * Receives (valid, iban) pairs and enables the progress button only when the IBAN is valid and not
 * empty, so (true, "") disables it.
 */
package at.upstream.salsa.features.paymentmethods

import at.upstream.salsa.databinding.SalsaFragmentEditIbanBinding
import io.reactivex.rxjava3.functions.Consumer

class ButtonEnabler<T>(private val binding: SalsaFragmentEditIbanBinding): Consumer<Pair<Boolean, String>> {
    override fun accept(ibanState: Pair<Boolean, String>) {
        val (validIban, iban) = ibanState
        binding.progressButton.isEnabled = validIban && iban.isNotEmpty()
    }
}
