/*
 * Passes each new house-number string to the view model's setHouseNumber.
 */
package at.upstream.salsa.features.address

class UpdateStreetNumberFunction(
    private val viewModel: AddEditAddressViewModel,
) : (String) -> Unit {
    override fun invoke(houseNumber: String) = viewModel.setHouseNumber(houseNumber)
}
