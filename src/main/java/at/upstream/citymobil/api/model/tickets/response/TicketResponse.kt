/*
 * Holds an optional ticket and a ticket list, defaulting to null and an empty list.
 */
package at.upstream.citymobil.api.model.tickets.response

import at.upstream.citymobil.api.model.tickets.Ticket
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketResponse(
    val ticket: Ticket? = null,
    val tickets: List<Ticket> = listOf()
) {
}
