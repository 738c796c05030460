package at.upstream.salsa.features.address

class UpdateCityFunction(
    private val viewModel: AddEditAddressViewModel,
) : (String) -> Unit {
    override fun invoke(p1: String) = viewModel.setCity(p1)
}
