package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonClass

/**
 * The booking state of a ticket; the lowercase names are the JSON values. Only a "booked" ticket
 * counts as usable.
 */
@JsonClass(generateAdapter = false)
enum class TicketStatus {
    booked,
    pending,
    cancelled,
    expired
}
