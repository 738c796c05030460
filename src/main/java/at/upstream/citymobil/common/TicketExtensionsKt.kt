/*
 * Classifies tickets by matching their titles in full against regexes from TicketUtil, and reports
 * validity timing. CAT is tested before VAL, so a title matching both counts as CAT; a title
 * matching neither counts as a main ticket.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Operator
import java.util.Locale
import java.util.regex.Pattern
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import ticketing2.Ticket

fun Ticket.toOperator(): Operator {
    return when {
        isCatTicket() -> Operator.cat
        isValTicket() -> Operator.viennaAirportLine
        else -> Operator.default
    }
}

fun Ticket.secondsUntilExpiry(): Long {
    // Takes the first active window's end minus now plus 59 seconds, so an end 120 s away yields
    // 179. With no active window the result is 0.
    return validity
        .firstOrNull { it.isActiveNow() }
        ?.let { it.to.toInstant().epochSecond - Instant.now().epochSecond + 59 }
        ?: 0
}

fun Ticket.toTicketType(): TicketUtil.TicketCategory = when {
    this.isCatTicket() -> TicketUtil.TicketCategory.CAT
    this.isValTicket() -> TicketUtil.TicketCategory.VAL
    this.isMainTicket() -> TicketUtil.TicketCategory.MAIN
    else -> TicketUtil.TicketCategory.UNKNOWN
}

fun Ticket.isCatTicket() =
    Pattern.matches(TicketUtil.TicketCategory.CAT.regex, this.title)

fun Ticket.isMainTicket() =
    !Pattern.matches(TicketUtil.TicketCategory.CAT.regex, this.title) &&
        !Pattern.matches(TicketUtil.TicketCategory.VAL.regex, this.title)

/**
 * Route-based tickets count as single rides whatever their title. Otherwise the lowercased title
 * has to match the regex as a whole string, as Pattern.matches requires.
 */
fun Ticket.isSingleRide() =
    this.type == Ticket.Type.ROUTE_BASED ||
        Pattern.matches(TicketUtil.SingleRideRegex.SINGLE_RIDE.regex, this.title.lowercase(Locale.getDefault()))

fun Ticket.isValTicket() =
    Pattern.matches(TicketUtil.TicketCategory.VAL.regex, this.title)

/**
 * Both bounds are exclusive: a window that starts or ends exactly now is not active.
 */
fun Ticket.Validity.isActiveNow(): Boolean {
    val now = OffsetDateTime.now()
    return from.isBefore(now) && to.isAfter(now)
}

fun Ticket.hasActiveEntry() = validity.any { it.isActiveNow() }
