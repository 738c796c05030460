/*
 * Extension functions on Epoxy's ModelCollector for the ticket history rows. Each one creates a
 * fresh underscore model, runs the caller's builder lambda on it through apply, and adds the
 * configured model to the collector.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.tickethistory

import com.airbnb.epoxy.ModelCollector

@Suppress("unused", "ClassName", "UNCHECKED_CAST")
fun ModelCollector.ticketHistoryEnd(modelInitializer: TicketHistoryEndModelBuilder.() -> Unit) {
  // The lambda runs before add, so the id and all attributes must be set inside it.
  add(TicketHistoryEndModel_().apply(modelInitializer))
}

@Suppress("unused", "ClassName", "UNCHECKED_CAST")
fun ModelCollector.ticketHistoryTicketPrice(modelInitializer: TicketHistoryTicketPriceModelBuilder.() -> Unit) {
  add(TicketHistoryTicketPriceModel_().apply(modelInitializer))
}

@Suppress("unused", "ClassName", "UNCHECKED_CAST")
fun ModelCollector.ticketHistoryTicketTime(modelInitializer: TicketHistoryTicketTimeModelBuilder.() -> Unit) {
  add(TicketHistoryTicketTimeModel_().apply(modelInitializer))
}

@Suppress("unused", "ClassName", "UNCHECKED_CAST")
fun ModelCollector.ticketHistoryTicketTitle(modelInitializer: TicketHistoryTicketTitleModelBuilder.() -> Unit) {
  add(TicketHistoryTicketTitleModel_().apply(modelInitializer))
}
