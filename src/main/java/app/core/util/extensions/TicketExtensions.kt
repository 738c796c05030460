package app.core.util.extensions

import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.tickets.ServiceProduct
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.common.TicketUtil
import org.threeten.bp.Duration
import java.util.Locale
import java.util.regex.Pattern

/**
 * The transit app's own tickets (api.model.tickets.Ticket), as TicketUtil labels and resolves them.
 * The title patterns are TicketUtil's, as for the vendor tickets in common/TicketExtensionsKt.
 */
fun Ticket.isCat(): Boolean =
    title?.let { Pattern.matches(TicketUtil.TicketCategory.CAT.regex, it) } == true

/** A Vienna Airport Lines (VAL) ticket. */
fun Ticket.isVienna(): Boolean =
    title?.let { Pattern.matches(TicketUtil.TicketCategory.VAL.regex, it) } == true

/** Route-based tickets count as single rides whatever their title says. */
fun Ticket.isSingleRide(): Boolean =
    productType == Ticket.ProductType.ROUTE_BASED ||
        title?.let { Pattern.matches(TicketUtil.SingleRideRegex.SINGLE_RIDE.regex, it.lowercase(Locale.getDefault())) } == true

/** A ticket of the app's own shop, not one that the vendor ticketing library holds (ServiceProduct.CODE_EOS_LIBRARY). */
fun Ticket.isSimpleTicket(): Boolean =
    booking?.serviceProduct?.code != ServiceProduct.CODE_EOS_LIBRARY

/** A ticket for a booked (reserved) service product, such as a carsharing vehicle. */
fun Ticket.isBookingTicket(): Boolean =
    booking?.serviceProduct?.bookable == true

/** The ticket's whole validity, from validFrom to validTo, in seconds. */
fun Ticket.getActiveDuration(): Long =
    Duration.between(validFrom, validTo).seconds

/** A location of a carsharing operator (its partner). */
fun Feature.isCarsharingFeature(): Boolean =
    Operator.findOperator(properties?.partner)?.isCarsharing() == true
