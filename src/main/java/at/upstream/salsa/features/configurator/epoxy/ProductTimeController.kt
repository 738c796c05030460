/*
 * Lists every product of the configurator as a duration option and marks the option matching the
 * duration already chosen, taken from the first configured product or, failing that, from the cart
 * item.
 */
package at.upstream.salsa.features.configurator.epoxy

import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.features.configurator.ProductChangeListener
import at.upstream.salsa.features.configurator.ProductData
import com.airbnb.epoxy.EpoxyController
import app.configurator.models.ProductTimeModel

class ProductTimeController constructor(
    private val configurator: ApiConfigurator,
    private val productList: List<ProductData>,
    private val productListener: ProductChangeListener,
    private val cartItem: ApiProduct? = null,
) : EpoxyController() {


    override fun buildModels() {
        // Duration of the first configured product, else the one of the cart item
        val selectedTime = productList.firstOrNull()?.order?.product?.displayValidity
            ?: cartItem?.displayValidity

        // Selection compares durations, not ids, so every product sharing the chosen
        // displayValidity is marked; ids come from the index, so they follow the configurator's
        // order.
        configurator.products.forEachIndexed { index, product ->
            ProductTimeModel()
                .id("product_time_$index")
                .product(product)
                .productListener(productListener)
                .selected(product.displayValidity == selectedTime)
                .addTo(this)
        }
    }
}
