/*
 * Ticket query filter with optional date bounds and two flags; JvmOverloads lets Java callers
 * leave out trailing defaults.
 */
package at.upstream.citymobil.api.model.tickets.request

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class TicketRequest @JvmOverloads constructor(
        val fromDate: Date? = null,
        val toDate: Date? = null,
        val ticketOnly: Boolean = false,
        val hideFailedCancelled: Boolean = true
)
