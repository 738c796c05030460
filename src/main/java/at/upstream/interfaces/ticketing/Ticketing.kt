/*
 * Contract for building the Intents that open ticket screens; the empty companion can carry
 * extension members.
 */
package at.upstream.interfaces.ticketing

import android.content.Context
import android.content.Intent

interface Ticketing {

    fun createTicketListIntent(context: Context): Intent

    fun createHelpIntent(context: Context): Intent

    fun createTicketDetailIntent(context: Context, ticketId: String?): Intent

    fun createNewTicketIntent(context: Context): Intent

    companion object
}
