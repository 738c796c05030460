/*
 * Pairs a payment brand with a name, enabled flag and provider type.
 */
package app.payment

import at.upstream.salsa.models.payment.PaymentBrand

data class AvailablePaymentOption(
    val paymentBrand: PaymentBrand,
    val name: String,
    val enabled: Boolean,
    val paymentProvider: PaymentOptionType
)
