/*
 * Pairs a ticket id with that ticket's payload held as an HTML string.
 */
package ticket

data class TicketPayload(
    val ticketId: String,
    val htmlTicketPayload: String
)
