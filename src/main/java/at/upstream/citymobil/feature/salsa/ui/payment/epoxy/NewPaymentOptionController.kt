/*
 * Shows one selectable payment-brand row per brand through Epoxy. Callers pass a brand set and an
 * optional selected brand to buildPaymentMethodTypeModels, which stores both and asks for a
 * rebuild. buildModels then emits one model per brand and marks as selected only the brand equal
 * to the stored selection.
 */
package at.upstream.citymobil.feature.salsa.ui.payment.epoxy

import at.upstream.api.model.salsa.payment.PaymentOption
import com.airbnb.epoxy.EpoxyController
import app.base.core.feature.salsa.ui.payment.epoxy.PaymentBrandListener
import app.base.core.feature.salsa.ui.payment.epoxy.PaymentBrandModel

class NewPaymentOptionController(val listener: PaymentBrandListener) : EpoxyController() {
    private var paymentBrands: Set<PaymentOption.Brand> = emptySet()
    private var selectedBrand: PaymentOption.Brand? = null

    override fun buildModels() {
        // Because the brands come from a Set, each brand is emitted once. A null selection leaves
        // every row unselected.
        paymentBrands.forEach { brand ->
            PaymentBrandModel().id("paymentOptionBrand_$brand").brand(brand)
                    .listener(listener)
                    .selected(brand == selectedBrand)
                    .addTo(this)
        }
    }

    fun buildPaymentMethodTypeModels(paymentBrands: Set<PaymentOption.Brand>,
                                     selectedBrand: PaymentOption.Brand? = null) {
        this.paymentBrands = paymentBrands
        this.selectedBrand = selectedBrand
        // Epoxy calls buildModels later, so both fields must be assigned before this request.
        requestModelBuild()
    }
}
