package app.ticket.account

import app.address.toAddress

import at.upstream.interfaces.auth.User
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.api.services.entities.user.ApiUser

import ticketing2.Ticket

import org.threeten.bp.OffsetDateTime

/**
 * The id is always empty, and missing names or email become empty strings.
 */
fun ApiUser.toUser(): User =
    User(
        id = "",
        salutation = salutation.name,
        firstName = firstName ?: "",
        lastName = lastName ?: "",
        email = email ?: "",
        mainAddress = mainAddress?.toAddress(),
        birthdate = birthdate,
    )

/**
 * Missing bounds widen to MIN or MAX, so the ticket counts as open-ended. It is route-based if
 * it has a start station (the ticket's route).
 */
fun ApiTicket.toTicketModel(): Ticket =
    Ticket(
        id = id,
        title = name ?: "",
        subtitle = description ?: "",
        validity =
            listOf(
                Ticket.Validity(
                    from = validFrom ?: OffsetDateTime.MIN,
                    to = validTo ?: OffsetDateTime.MAX,
                ),
            ),
        type = if (startStation == null) Ticket.Type.TIME_BASED else Ticket.Type.ROUTE_BASED,
    )
