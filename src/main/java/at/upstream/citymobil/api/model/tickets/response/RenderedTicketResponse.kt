/*
 * Wraps the single rendered ticket found under the JSON key ticket.
 */
package at.upstream.citymobil.api.model.tickets.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenderedTicketResponse(
    val ticket: RenderedTicketResponseTicket
) {
}
