/*
 * Passes each new first-name string to the view model's setFirstName.
 */
package at.upstream.salsa.features.address

class UpdateFirstNameFunction(
    private val viewModel: AddEditAddressViewModel,
) : (String) -> Unit {
    override fun invoke(firstName: String) = viewModel.setFirstName(firstName)
}
