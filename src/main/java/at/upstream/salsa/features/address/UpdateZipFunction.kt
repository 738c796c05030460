/*
 * Passes each new postal-code string to the view model's setPostalCode.
 */
package at.upstream.salsa.features.address

class UpdateZipFunction(
    private val viewModel: AddEditAddressViewModel,
) : (String) -> Unit {
    override fun invoke(postalCode: String) = viewModel.setPostalCode(postalCode)
}
