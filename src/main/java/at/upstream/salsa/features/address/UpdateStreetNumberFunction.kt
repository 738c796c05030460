package at.upstream.salsa.features.address

class UpdateStreetNumberFunction(
    private val viewModel: AddEditAddressViewModel,
) : (String) -> Unit {
    /**
     * Each street-number string goes to the view model unchanged, empty included.
     */
    override fun invoke(p1: String) = viewModel.setHouseNumber(p1)
}
