/*
 * Maps a chosen suggestion's code to the Salutation of that exact name and hands it to setCountry;
 * unknown codes throw IllegalArgumentException.
 */
package at.upstream.salsa.features.address

import app.address.Salutation
import app.ticket.Suggestion

class StatusSelectionHandler(
    private val fragment: BaseAddEditAddressFragment
  ) : (Suggestion) -> Unit {
    override fun invoke(suggestion: Suggestion) =
        fragment.viewModel.setCountry(Salutation.valueOf(suggestion.code))
}
