/*
 * Shows the tariff products of one configurator as a selectable list and marks the one whose id
 * matches the product chosen in the order. setProductConfig has to be called before any build,
 * since buildModels reads the two lateinit fields; each call replaces both and rebuilds.
 */
package at.upstream.salsa.features.configurator.epoxy

import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.features.configurator.ProductChangeListener
import at.upstream.salsa.features.configurator.ProductData
import at.upstream.salsa.features.configurator.ProductSelectionListener
import com.airbnb.epoxy.EpoxyController
import app.configurator.models.ProductTariffModel
import timber.log.Timber

class ProductTariffController constructor(
    private val productListener: ProductChangeListener? = null,
    private val passengerListener: ProductSelectionListener? = null,
) : EpoxyController() {

    private lateinit var products: List<ApiProduct>
    private lateinit var productData: ProductData


    override fun buildModels() {

        // Row ids join title and id, so two products with the same title stay distinct, and the
        // divider is left off the last row.
        products.forEachIndexed { productIndex, product ->
            ProductTariffModel()
                .id("option${product.title}${product.id}")
                .product(product)
                .productData(productData)
                .passengerListener(passengerListener)
                .selected(productData.order.product?.id == product.id)
                .productListener(productListener)
                .dividerVisible(productIndex < products.size - 1)
                .addTo(this)
        }
    }

    fun setProductConfig(products: List<ApiProduct>, productData: ProductData) {
        Timber.d("setProductConfig - requestModelBuild")
        this.products = products
        this.productData = productData
        requestModelBuild()
    }
}
