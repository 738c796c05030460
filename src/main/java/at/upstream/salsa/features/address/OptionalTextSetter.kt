/*
 * Shows an optional country in roleInput: the IsoCountry's country text when present, an empty
 * string when the optional is empty.
 */
package at.upstream.salsa.features.address

import app.iso.IsoCountry
import app.optionals.orNull
import app.ui.binding.FormBinding4
import io.reactivex.rxjava3.functions.Consumer
import java.util.Optional

class OptionalTextSetter(
    private val binding: FormBinding4
) : Consumer<Optional<*>> {
    override fun accept(optionalCountry: Optional<*>) {
        // The contained value is cast to IsoCountry, so any other type throws ClassCastException.
        binding.roleInput.setText((optionalCountry.orNull() as IsoCountry?)?.country ?: "")
    }
}
