/*
 * Shows the discount options of one product as a selectable list. setProductConfig stores the
 * discounts and the product data and requests a build. It must run before the first build, because
 * buildModels reads both lateinit fields and would throw while they are unset.
 */
package at.upstream.salsa.features.configurator.epoxy

import at.upstream.salsa.api.services.entities.configurator.ApiDiscount
import at.upstream.salsa.features.configurator.ProductData
import at.upstream.salsa.features.configurator.ProductDataListener
import at.upstream.salsa.features.configurator.ProductSelectionListener
import com.airbnb.epoxy.EpoxyController
import app.configurator.models.ProductDiscountModel

class ProductDiscountController constructor(
    private val discountListener: ProductDataListener? = null,
    private val passengerListener: ProductSelectionListener? = null,
) : EpoxyController() {

    private lateinit var discounts: List<ApiDiscount>
    private lateinit var productData: ProductData
    override fun buildModels() {
        // A discount is marked selected when its id equals the product data's discount id, and
        // every row but the last shows a divider.
        discounts.forEachIndexed { productIndex, discount ->
            ProductDiscountModel()
                .id("option${discount.title}${discount.id}")
                .discount(discount)
                .productData(productData)
                .passengerListener(passengerListener)
                .selected(productData.discount?.id == discount.id)
                .discountListener(discountListener)
                .dividerVisible(productIndex < discounts.size - 1)
                .addTo(this)
        }
    }

    fun setProductConfig(discounts: List<ApiDiscount>, productData: ProductData) {
        this.discounts = discounts
        this.productData = productData
        requestModelBuild()
    }
}
