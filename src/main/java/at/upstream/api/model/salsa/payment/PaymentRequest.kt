/*
 * A payment to start. Price is required, while brand, bank country, registration ids and checkout
 * id default to null.
 */
package at.upstream.api.model.salsa.payment

import at.upstream.api.model.salsa.Price
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentRequest(
    val price: Price,
    val paymentBrand: PaymentOption.Brand? = null,
    val bankCountry: String? = null,
    val registrationIds: List<String>? = null,
    val checkoutId: String? = null
)
