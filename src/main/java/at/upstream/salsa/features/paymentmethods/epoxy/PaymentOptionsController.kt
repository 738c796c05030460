/*
 * Builds the payment-methods list: one row per payment option, keyed by the option's id so Epoxy
 * can match rows across rebuilds, then a single row with the fixed id "sepa" when the SEPA value
 * has a current IBAN. Every row gets the same listener.
 */
package at.upstream.salsa.features.paymentmethods.epoxy

import at.upstream.salsa.features.paymentmethods.PaymentOptionsState
import at.upstream.salsa.util.optionalEpoxyField
import com.airbnb.epoxy.EpoxyController
import listeners.PaymentOptionListener
import app.optionals.orNull
import app.payment.PaymentOption

class PaymentOptionsController(
    val listener: PaymentOptionListener,
) : EpoxyController() {

    var sepaValueOptional by optionalEpoxyField<PaymentOptionsState.SepaValue>()

    private var paymentOptions = emptyList<PaymentOption>()

    override fun buildModels() {
        paymentOptions.forEach { paymentOption ->
            PaymentMethodModel().id(paymentOption.id).paymentOption(paymentOption)
                .listener(listener).addTo(this)
        }
        sepaValueOptional.orNull()?.currentIban?.let { iban ->
            IbanModel().id("sepa").ibanDigits(iban)
                .accountOwner(sepaValueOptional.orNull()?.accountOwner ?: "")
                .listener(listener).addTo(this)
        }
    }

    fun buildPaymentMethodModels(paymentOptions: List<PaymentOption>) {
        // List equality compares elements, so an equal new list skips the rebuild.
        if (paymentOptions == this.paymentOptions) {
            return
        }
        this.paymentOptions = paymentOptions
        requestModelBuild()
    }
}
