package at.upstream.salsa.features.address

/**
 * Each first-name string goes to the view model unchanged, empty included.
 */
class UpdateFirstNameFunction(
    private val viewModel: AddEditAddressViewModel,
) : (String) -> Unit {
    override fun invoke(p1: String) = viewModel.setFirstName(p1)
}
