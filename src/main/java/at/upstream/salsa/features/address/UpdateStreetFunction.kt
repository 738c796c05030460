/*
 * Passes each new street string to the view model's setStreet.
 */
package at.upstream.salsa.features.address

class UpdateStreetFunction(
    private val viewModel: AddEditAddressViewModel,
) : (String) -> Unit {
    override fun invoke(street: String) = viewModel.setStreet(street)
}
