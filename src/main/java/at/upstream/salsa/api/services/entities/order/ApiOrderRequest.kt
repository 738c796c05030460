/*
 * Declares an order request body. products, price and payment are required; billingAddress,
 * deliveryAddress and checkoutSessionId are optional and default to null when omitted.
 */
package at.upstream.salsa.api.services.entities.order

import at.upstream.salsa.api.services.entities.payment.ApiMinimalPrice
import at.upstream.salsa.api.services.entities.payment.ApiPayment
import at.upstream.salsa.api.services.entities.user.ApiAddress
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiOrderRequest(
    val products: List<ApiOrderProduct>,
    val price: ApiMinimalPrice,
    val payment: ApiPayment,
    val billingAddress: ApiAddress? = null,
    val deliveryAddress: ApiAddress? = null,
    val checkoutSessionId: String? = null,
)
