/*
 * Maps a configurator id to a navigation action id and packs it with its arguments into a
 * NavDirections value. directionsFor picks the action by checking fixed category lists in a set
 * order. ConfiguratorDirections builds a fresh Bundle from the id, the optional ticket and the
 * edit flag each time arguments is read.
 */
package at.upstream.salsa.util

import android.os.Bundle
import androidx.navigation.NavDirections
import at.upstream.salsa.R
import at.upstream.salsa.api.services.entities.ticket.ApiTicket

object NavigationUtil {

    private val VALUE_CATEGORIES = listOf("VAL_ALL", "CAT_ALL")
    private val SEMESTER_CATEGORIES = listOf("SEM_VIE", "HOLID_VIE")
    private val YOUTH_CATEGORIES = listOf("YOUTH", "TOP_YOUTH")

    fun directionsFor(
        configuratorId: String?,
        ticket: ApiTicket? = null,
        isEdit: Boolean = false
    ): ConfiguratorDirections {
        return ConfiguratorDirections(
            when {
                // configuratorId is forced non-null here, so a null id throws
                // NullPointerException. The checks run top to bottom: for example, "YOUTH" gives
                // R.id.T, "ANNUAL_VIE" gives R.id.Q, and any unlisted id falls through to R.id.R.
                SEMESTER_CATEGORIES.contains(configuratorId!!) -> R.id.S
                YOUTH_CATEGORIES.contains(configuratorId) -> R.id.T
                VALUE_CATEGORIES.contains(configuratorId) -> R.id.P
                configuratorId == "ANNUAL_VIE" -> R.id.Q
                else -> R.id.R
            },
            configuratorId,
            ticket,
            isEdit,
        )
    }

    data class ConfiguratorDirections(
        val navActionId: Int,
        val configuratorId: String,
        val ticket: ApiTicket?,
        val isEdit: Boolean
    ) : NavDirections {

        override val actionId: Int
            get() = navActionId

        /**
         * A new Bundle is built on every read. A null ticket is stored as a null Serializable
         * under its key.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("config_id", configuratorId)
                putSerializable("TICKET_REBUY", ticket)
                putBoolean("is_edit", isEdit)
            }
    }
}
