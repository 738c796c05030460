/*
 * Wraps the tickets of an order as a nullable list for Moshi.
 */
package at.upstream.citymobil.api.model.order

import at.upstream.citymobil.api.model.tickets.Ticket
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Order(
    val tickets: List<Ticket>?
)
