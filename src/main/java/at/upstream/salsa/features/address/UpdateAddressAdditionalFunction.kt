/*
 * Passes each new additional-info string to the view model's setAdditionalInfo.
 */
package at.upstream.salsa.features.address

class UpdateAddressAdditionalFunction(
    private val viewModel: AddEditAddressViewModel,
) : (String) -> Unit {
    override fun invoke(additionalInfo: String) = viewModel.setAdditionalInfo(additionalInfo)
}
