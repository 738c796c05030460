/*
 * Writes each emitted Salutation, as text from the provider, into layout6's edit text; nothing
 * happens when that layout has no edit text.
 */
package at.upstream.salsa.features.address

import app.address.Salutation
import app.ui.binding.FormBinding4
import at.upstream.salsa.util.SalutationTextProvider
import io.reactivex.rxjava3.functions.Consumer

class FormattedTextBinder(
    private val binding: FormBinding4,
    private val provider: SalutationTextProvider
) : Consumer<Salutation> {
    override fun accept(salutation: Salutation) {
        binding.layout6.editText?.setText(provider.getSalutationText(salutation))
    }
}
