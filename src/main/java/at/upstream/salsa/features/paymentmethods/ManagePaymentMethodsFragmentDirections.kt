/*
 * Builds the navigation target from this screen to adding a payment method; the action carries no
 * arguments.
 */
package at.upstream.salsa.features.paymentmethods

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import at.upstream.salsa.R

class ManagePaymentMethodsFragmentDirections private constructor() {
    companion object {
        fun actionToAddPaymentMethod(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_to_addPaymentMethod)
        }
    }
}
