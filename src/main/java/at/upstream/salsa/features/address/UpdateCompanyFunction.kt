/*
 * Passes each new company string to the view model's setCompany.
 */
package at.upstream.salsa.features.address

class UpdateCompanyFunction(
    private val viewModel: AddEditAddressViewModel,
) : (String) -> Unit {
    override fun invoke(company: String) = viewModel.setCompany(company)
}
