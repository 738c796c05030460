/*
 * Holds a cancel reply's status text and Order, and either one may be null or absent.
 */
package at.upstream.citymobil.api.model.tickets.request

import at.upstream.citymobil.api.model.order.Order
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelTicketResponse(
    val status: String?,
    val order: Order?
)
