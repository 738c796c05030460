/*
 * Builds the navigation directions used when leaving the my-tickets screen. Each companion factory
 * returns a NavDirections that pairs a fixed action id with a Bundle of its arguments, and the
 * Navigation library reads both when navigating. The receiving destination reads the values back
 * by the same string keys, so a renamed key would silently arrive as missing. The ticket-history
 * action takes no arguments and uses ActionOnlyNavDirections instead of a data class.
 */
package at.upstream.salsa.features.mytickets

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import at.upstream.salsa.R

/**
 * The private constructor leaves the companion factories and the nested classes as the only way to
 * get directions.
 */
class MyTicketsFragmentDirections private constructor() {
    companion object {
        fun actionToCalriNixFragment(
            ticketId: String,
            ibanRequired: Boolean,
            proofOfAgeRequired: Boolean
        ): NavDirections = ActionToCalriNixFragment(ticketId, ibanRequired, proofOfAgeRequired)

        /**
         * With no argument, dalreBexNumber is null and is still written into the Bundle under its
         * key.
         */
        fun actionToRalvaRa(
            dalreBexNumber: String? = null
        ): NavDirections = ActionToRalvaRa(dalreBexNumber)

        fun actionToShowEvnoBexContract(
            ticketId: String,
            ticketName: String
        ): NavDirections = ActionToShowEvnoBexContract(ticketId, ticketName)

        fun actionToTicketHistory(): NavDirections =
            ActionOnlyNavDirections(R.id.actionToTicketHistory)

        /**
         * singleScreen defaults to false, so callers only pass it to request the single-screen
         * mode.
         */
        fun actionToTickets(
            ticketId: String,
            singleScreen: Boolean = false
        ): NavDirections = ActionToTickets(ticketId, singleScreen)
    }

    data class ActionToCalriNixFragment(
        val ticketId: String,
        val ibanRequired: Boolean,
        val proofOfAgeRequired: Boolean,
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionMyTicketsToCalriNixFragment

        /**
         * A new Bundle is built on each access, so changing a returned Bundle does not affect
         * later navigations.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("ibanRequired", this.ibanRequired)
                result.putBoolean("proofOfAgeRequired", this.proofOfAgeRequired)
                result.putString("ticketId", this.ticketId)
                return result
            }

        /**
         * The printed name differs from the class name and matches the action's resource name
         * instead.
         */
        override fun toString(): String =
            "ActionMyTicketsToCalriNixFragment(ticketId=${this.ticketId}, ibanRequired=${this.ibanRequired}, proofOfAgeRequired=${this.proofOfAgeRequired})"
    }

    data class ActionToRalvaRa(
        val dalreBexNumber: String? = null,
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionMyTicketsToRalvaRaActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // putString with null still stores the key, so the destination sees the key
                // present with a null value.
                result.putString("dalreBexNumber", this.dalreBexNumber)
                return result
            }

        override fun toString(): String =
            "ActionMyTicketsToRalvaRaActivity(dalreBexNumber=${this.dalreBexNumber})"
    }

    data class ActionToShowEvnoBexContract(
        val ticketId: String,
        val ticketName: String,
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionMyTicketsToShowEvnoBexContract

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("ticketId", this.ticketId)
                result.putString("ticketName", this.ticketName)
                return result
            }

        override fun toString(): String =
            "ActionMyTicketsToShowEvnoBexContract(ticketId=${this.ticketId}, ticketName=${this.ticketName})"
    }

    data class ActionToTickets(
        val ticketId: String,
        val singleScreen: Boolean,
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionMyTicketsToTickets

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("ticketId", this.ticketId)
                result.putBoolean("singleScreen", this.singleScreen)
                return result
            }

        override fun toString(): String =
            "ActionMyTicketsToTickets(ticketId=${this.ticketId}, singleScreen=${this.singleScreen})"
    }
}
