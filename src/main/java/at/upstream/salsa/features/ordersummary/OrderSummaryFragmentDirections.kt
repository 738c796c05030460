/*
 * Builds navigation directions for leaving the order summary: two argument-free actions and one
 * that carries an order id. The outer class cannot be instantiated, so callers go through the
 * companion factories.
 */
package at.upstream.salsa.features.ordersummary

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import at.upstream.salsa.R

class OrderSummaryFragmentDirections private constructor() {
    class ActionOrderSummaryToPaySepaFragment(
        val orderId: String,
    ) : NavDirections {
        override val actionId = R.id.action_orderSummary_to_paySepaFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Each read builds a new bundle holding the id under the key orderId.
                result.putString("orderId", this.orderId)
                return result
            }

        /**
         * Equality and the hash both depend only on orderId, so two directions with the same id
         * are interchangeable.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionOrderSummaryToPaySepaFragment) return false
            if (orderId != other.orderId) return false

            return true
        }

        override fun hashCode(): Int {
            return orderId.hashCode()
        }

        override fun toString(): String {
            return "ActionOrderSummaryToPaySepaFragment(orderId=$orderId)"
        }
    }

    companion object {
        /** The direct debit's account: the IBAN entry (the summary's action x). */
        fun actionDefault(): NavDirections = ActionOnlyNavDirections(R.id.x)

        /**
         * No arguments are attached to this action.
         */
        fun actionOrderSummaryDone(): NavDirections = ActionOnlyNavDirections(R.id.action_orderSummary_done)

        fun actionOrderSummaryToPaySepaFragment(orderId: String): NavDirections =
            ActionOrderSummaryToPaySepaFragment(orderId)
    }
}
