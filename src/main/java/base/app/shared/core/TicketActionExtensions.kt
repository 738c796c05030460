package base.app.shared.core

import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.api.model.tickets.Ticket

/**
 * A ticket of a carsharing operator: its detail action is reserve or cancel the reservation
 * (DetailActionUtil.createCancelOrReserveAction), as for a carsharing offer.
 */
fun Ticket.isCancelOrReserve(): Boolean =
    Operator.findOperator(booking?.serviceProduct?.service?.partner?.code)?.isCarsharing() == true
