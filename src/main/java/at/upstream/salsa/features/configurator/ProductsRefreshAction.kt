package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.order.ApiOrderProduct

/**
 * Callable action that opens offer selection for a captured list of order products.
 */
class ProductsRefreshAction(
    val fragment: BaseConfiguratorFragment,
    val list: List<ApiOrderProduct>
) : Function0<Unit> {
    override fun invoke() {
        fragment.navigateToOfferSelection(list)
    }
}
