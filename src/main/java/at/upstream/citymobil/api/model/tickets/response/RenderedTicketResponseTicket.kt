/*
 * Holds the rendered ticket's content as the required string field data.
 */
package at.upstream.citymobil.api.model.tickets.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenderedTicketResponseTicket(
    val data: String
) {
}
