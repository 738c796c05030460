/*
 * Passes each new city string to the view model's setCity.
 */
package at.upstream.salsa.features.address

class UpdateCityFunction(
    private val viewModel: AddEditAddressViewModel,
) : (String) -> Unit {
    override fun invoke(city: String) = viewModel.setCity(city)
}
