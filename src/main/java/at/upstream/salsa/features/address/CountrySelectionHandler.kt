/*
 * Forwards a chosen IsoCountry to the fragment's view model through setIsoCountry.
 */
package at.upstream.salsa.features.address

import app.iso.IsoCountry

class CountrySelectionHandler(
    private val fragment: BaseAddEditAddressFragment
) : (IsoCountry) -> Unit {
    override fun invoke(country: IsoCountry) = fragment.viewModel.setIsoCountry(country)
}
