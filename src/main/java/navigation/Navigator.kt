package navigation

import android.app.Activity
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.interfaces.ticketing.Ticketing
import javax.inject.Inject

/**
 * Opens the ticket screens of the ticketing module that the app is built with.
 */
class Navigator @Inject constructor(
    private val ticketing: Ticketing,
) {

    fun openTicketShop(activity: Activity) {
        activity.startActivity(ticketing.createNewTicketIntent(activity))
    }

    fun openTicketDetail(activity: Activity, ticket: Ticket) {
        activity.startActivity(ticketing.createTicketDetailIntent(activity, ticket.id?.toString()))
    }

    fun openTicketList(activity: Activity) {
        activity.startActivity(ticketing.createTicketListIntent(activity))
    }
}
