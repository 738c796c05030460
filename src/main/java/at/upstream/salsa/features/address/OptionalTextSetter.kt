package at.upstream.salsa.features.address

import app.iso.IsoCountry
import app.optionals.orNull
import databinding.AddEditAddressBinding
import io.reactivex.rxjava3.functions.Consumer
import java.util.Optional

class OptionalTextSetter(
    private val binding: AddEditAddressBinding
) : Consumer<Optional<*>> {
    override fun accept(it: Optional<*>) {
        // Empty or null country clears the field; a non-IsoCountry value throws
        // ClassCastException.
        binding.roleInput.setText((orNull(it) as IsoCountry?)?.country ?: "")
    }
}
