/*
 * Makes the received product the only selected product in the fragment's shop view model, then
 * navigates to the offer selection destination.
 */
package at.upstream.salsa.features.configurator.students

import androidx.navigation.fragment.findNavController

import at.upstream.salsa.api.services.entities.order.ApiOrderProduct

import io.reactivex.rxjava3.functions.Consumer

internal class ProductSelectionHandler(private val fragment: StudentTicketConfiguratorFragment) : Consumer<ApiOrderProduct> {
  override fun accept(it: ApiOrderProduct) {
    // Clearing first keeps the selection at one product, even when the consumer runs more than
    // once.
    fragment.shopViewModel.selectedProducts.clear()
    fragment.shopViewModel.selectedProducts.add(it)
    fragment.findNavController().navigate(StudentTicketConfiguratorFragmentDirections.actionToOfferSelection())
  }
}
