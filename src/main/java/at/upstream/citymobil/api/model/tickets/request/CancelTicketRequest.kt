/*
 * Holds the one ticket id that a cancel request serializes to JSON.
 */
package at.upstream.citymobil.api.model.tickets.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelTicketRequest(
    val ticketId: Long
)
