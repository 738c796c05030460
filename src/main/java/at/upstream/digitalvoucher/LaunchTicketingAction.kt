/*
 * Runs the given callback first, then starts the activity from the ticket-list intent that the
 * ticketing module builds for the supplied context.
 */
package at.upstream.digitalvoucher

import android.content.Context

import at.upstream.interfaces.ticketing.Ticketing

class LaunchTicketingAction(
    private val callback: () -> Unit,
    private val context: Context,
    private val ticketing: Ticketing
) : () -> Unit {
    override fun invoke() {
        callback()
        context.startActivity(
            ticketing.createTicketListIntent(context)
        )
    }
}
