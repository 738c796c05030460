/*
 * Callback fired when the user picks a payment brand to add.
 */
package app.payment.compose

import at.upstream.salsa.models.payment.PaymentBrand

interface NewPaymentOptionListener {
    fun onNewPaymentOptionClicked(paymentBrand: PaymentBrand)
}
