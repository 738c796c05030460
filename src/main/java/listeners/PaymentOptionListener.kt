package listeners

import app.payment.PaymentOption

/**
 * Told about taps in the shop's payment option lists (payment methods, SEPA details): the delete
 * badge of a saved option, the SEPA row's action, a chosen option and the add-payment entry. A
 * screen overrides the ones its rows use.
 */
interface PaymentOptionListener {
    fun onDeleteClicked(paymentOption: PaymentOption?) {}

    fun onSetupSepaInformationClicked() {}

    fun onPaymentOptionSelected(paymentOption: PaymentOption?) {}

    fun onAddPaymentClick() {}
}
