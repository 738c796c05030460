package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Operator
import java.util.Locale
import java.util.regex.Pattern
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import ticketing2.Ticket

/**
 * CAT is tested before VAL, so an identifier matching both patterns maps to CAT.
 */
fun Ticket.toOperator(): Operator {
    return when {
        isCatTicket() -> Operator.cat
        isValTicket() -> Operator.viennaAirportLine
        else -> Operator.default
    }
}

/**
 * Returns 0 when no validity is active; otherwise seconds to validTo plus 59, e.g. 100 s left
 * gives 159.
 */
fun Ticket.secondsUntilExpiry(): Long {
    return validities
        .firstOrNull { it.isActiveNow() }
        ?.let { it.validTo.toInstant().epochSecond - Instant.now().epochSecond + 59 }
        ?: 0
}

fun Ticket.toTicketType(): TicketUtil.TicketType = when {
    this.isCatTicket() -> TicketUtil.TicketType.CAT
    this.isValTicket() -> TicketUtil.TicketType.VAL
    this.isMainTicket() -> TicketUtil.TicketType.MAIN
    else -> TicketUtil.TicketType.UNKNOWN
}

fun Ticket.isCatTicket() =
    Pattern.matches(TicketUtil.TicketType.CAT.pattern, this.identifier)

/**
 * True only when the identifier matches neither the CAT nor the VAL pattern.
 */
fun Ticket.isMainTicket() =
    !Pattern.matches(TicketUtil.TicketType.CAT.pattern, this.identifier) &&
        !Pattern.matches(TicketUtil.TicketType.VAL.pattern, this.identifier)

/**
 * Route-based tickets count as single rides whatever their identifier says.
 */
fun Ticket.isSingleRide() =
    this.basis == Ticket.Basis.ROUTE_BASED ||
        Pattern.matches(TicketUtil.TicketKind.SINGLE_RIDE.pattern, this.identifier.lowercase(Locale.getDefault()))

fun Ticket.isValTicket() =
    Pattern.matches(TicketUtil.TicketType.VAL.pattern, this.identifier)

/**
 * Both bounds are exclusive, so a validity starting or ending exactly now is inactive.
 */
fun Ticket.Validity.isActiveNow(): Boolean {
    val now = OffsetDateTime.now()
    return validFrom.isBefore(now) && validTo.isAfter(now)
}

fun Ticket.hasActiveEntry() = validities.any { it.isActiveNow() }
