package at.upstream.salsa.features.address

import app.iso.IsoCountry
import optionals.orNull
import databinding.AddEditAddressBinding
import functional.f_2
import java.util.Optional

class OptionalTextSetter(
    private val binding: AddEditAddressBinding
) : f_2<Optional<*>> {
    override fun accept(it: Optional<*>) {
        // Empty or null country clears the field; a non-IsoCountry value throws
        // ClassCastException.
        binding.roleInput.setText((orNull(it) as IsoCountry?)?.country ?: "")
    }
}
