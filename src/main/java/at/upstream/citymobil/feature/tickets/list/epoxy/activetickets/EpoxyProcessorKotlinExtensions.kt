/*
 * Provides builder helpers for active-ticket rows in an Epoxy ModelCollector. Each helper creates
 * a new instance of the matching model class, applies the caller's block to it, and adds it to the
 * collector. The order of calls therefore sets the order of rows. Because the helpers are inline,
 * the block runs in place without a lambda object.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.activeTicketsGroup(modelInitializer: ActiveTicketsGroupModelBuilder.() -> Unit) {
    add(
        ActiveTicketsGroupModel_()
            .apply(modelInitializer)
    )
}

inline fun ModelCollector.activeTicketsEnd(modelInitializer: ActiveTicketsEndModelBuilder.() -> Unit) {
    add(
        ActiveTicketsEndModel_()
            .apply(modelInitializer)
    )
}

inline fun ModelCollector.activeTicketsTicketTitle(modelInitializer: ActiveTicketsTicketTitleModelBuilder.() -> Unit) {
    add(
        ActiveTicketsTicketTitleModel_()
            .apply(modelInitializer)
    )
}

inline fun ModelCollector.activeTicketsTicketTime(modelInitializer: ActiveTicketsTicketTimeModelBuilder.() -> Unit) {
    add(
        ActiveTicketsTicketTimeModel_()
            .apply(modelInitializer)
    )
}

inline fun ModelCollector.activeTicketsTicketPrice(modelInitializer: ActiveTicketsTicketPriceModelBuilder.() -> Unit) {
    add(
        ActiveTicketsTicketPriceModel_()
            .apply(modelInitializer)
    )
}
