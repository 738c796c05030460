/*
 * Passes each new last-name string to the view model's setLastName.
 */
package at.upstream.salsa.features.address

class UpdateLastNameFunction(
    private val viewModel: AddEditAddressViewModel,
) : (String) -> Unit {
    override fun invoke(lastName: String) = viewModel.setLastName(lastName)
}
