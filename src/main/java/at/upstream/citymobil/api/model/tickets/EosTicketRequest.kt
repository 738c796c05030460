/*
 * Wraps a list of tickets as the JSON body with one key.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EosTicketRequest(
    val tickets: List<EosTicket>
)
