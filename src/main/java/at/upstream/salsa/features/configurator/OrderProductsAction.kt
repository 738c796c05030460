/*
 * Adds each given order product to the cart through the fragment's ticket repository, one call per
 * product in list order, then returns to the shop; an empty list just returns.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.order.ApiOrderProduct

class OrderProductsAction(
    private val fragment: BaseConfiguratorFragment,
    private val orderProducts: List<ApiOrderProduct>
) : Function0<Unit> {
    override fun invoke() {
        invokeAction()
    }

    private fun invokeAction() {
        orderProducts.forEach { fragment.ticketRepository.insertCartItemAndReload(it) }
        fragment.returnToShop()
    }
}
