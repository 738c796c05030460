/*
 * Shows payment options through Epoxy. Each option becomes one PaymentOptionModel, keyed by its
 * id, that carries the shared mode and listener. Each call to setPaymentOptions replaces the list
 * and requests a rebuild.
 */
package at.upstream.citymobil.feature.payment.option.epoxy

import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.citymobil.feature.salsa.ui.payment.PaymentOptionMode
import com.airbnb.epoxy.EpoxyController

class PaymentOptionController(
    private val paymentOptionMode: PaymentOptionMode,
    private val callback: PaymentOptionListener
) : EpoxyController() {

    /**
     * Only setPaymentOptions assigns this, so it must run before the first build. Reading it
     * earlier throws.
     */
    private lateinit var paymentOptions: List<PaymentOption>

    interface PaymentOptionListener {
        fun onOptionSelected(paymentOption: PaymentOption)
        fun onOptionChanged(paymentOption: PaymentOption)
    }

    override fun buildModels() {
        paymentOptions.forEach { paymentOption ->
            PaymentOptionModel()
                .id(paymentOption.id)
                .paymentOption(paymentOption)
                .paymentOptionMode(paymentOptionMode)
                .listener(callback)
                .addTo(this)
        }
    }

    fun setPaymentOptions(paymentOptions: List<PaymentOption>) {
        this.paymentOptions = paymentOptions
        requestModelBuild()
    }
}
