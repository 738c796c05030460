package at.upstream.salsa.api.services.entities.order

import com.squareup.moshi.JsonClass

/**
 * The answer to placing an order: the payment to run and what the app does next.
 */
@JsonClass(generateAdapter = true)
data class ApiOrderResponse(
    val paymentId: String,
    val orderId: String,
    val nextAction: ApiActionAfterOrder
)
