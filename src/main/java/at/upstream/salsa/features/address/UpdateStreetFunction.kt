package at.upstream.salsa.features.address

class UpdateStreetFunction(
    private val viewModel: AddEditAddressViewModel,
) : (String) -> Unit {
    /**
     * Each street string goes to the view model unchanged, empty included.
     */
    override fun invoke(p1: String) = viewModel.setStreet(p1)
}
