package at.upstream.citymobil.repository

import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.core.common.Resource
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app-wide store of the transit app's own tickets (App.repository), which TicketUtil reads to
 * find the ticket of a feature or an operator. It holds no value until something publishes the
 * tickets.
 */
@Singleton
class Repository @Inject constructor() {

    val tickets: BehaviorSubject<Resource<List<Ticket>>> = BehaviorSubject.create()
}
