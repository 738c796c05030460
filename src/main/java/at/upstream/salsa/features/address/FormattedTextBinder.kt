package at.upstream.salsa.features.address

import app.address.Salutation
import databinding.AddEditAddressBinding
import at.upstream.salsa.util.SalutationTextProvider
import io.reactivex.rxjava3.functions.Consumer

class FormattedTextBinder(
    private val binding: AddEditAddressBinding,
    private val provider: SalutationTextProvider
) : Consumer<Salutation> {
    override fun accept(it: Salutation) {
        // Nothing is set when the salutation layout has no edit text.
        binding.salutationLayout.editText?.setText(provider.getSalutationText(it))
    }
}
