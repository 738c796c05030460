/*
 * A preferred payment brand, with an optional stored id.
 */
package app.payment

import at.upstream.salsa.models.payment.PaymentBrand

data class FavoritePaymentOption(
    val id: String?,
    val brand: PaymentBrand
)
