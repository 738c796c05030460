/*
 * Holds an order response: a status string and the order, both nullable.
 */
package at.upstream.citymobil.api.model.order

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderResponse(
    val status: String?,
    val order: Order?
)
