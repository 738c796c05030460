/*
 * Holds a ticket id and its htmlTicketPayload string, both required.
 */
package at.upstream.salsa.api.services.entities.ticket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiTicketPayload(
    val ticketId: String,
    val htmlTicketPayload: String
)
