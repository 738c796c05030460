/*
 * Navigation directions for the student ticket configurator: the private constructor leaves
 * actionOnly as the only way to get an argument-free action.
 */
package at.upstream.salsa.features.configurator.students

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import at.upstream.salsa.R

class StudentTicketConfiguratorFragmentDirections private constructor() {

    companion object {
        fun actionOnly(): NavDirections = ActionOnlyNavDirections(R.id.action_student_ticket_configurator)
    }
}
