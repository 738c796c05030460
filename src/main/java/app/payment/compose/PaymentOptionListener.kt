/*
 * Callbacks for choosing a stored payment option by id, or a brand.
 */
package app.payment.compose

import at.upstream.salsa.models.payment.PaymentBrand

interface PaymentOptionListener {
    fun onPaymentOptionSelected(paymentOptionId: String)
    fun onBrandSelected(paymentBrand: PaymentBrand)
}
