/*
 * Builds navigation directions for the actions that leave the shop screen. Each factory wraps one
 * action id in ActionOnlyNavDirections, so none of them carries arguments. The private constructor
 * leaves the companion functions as the only entry points.
 */
package at.upstream.salsa.features.shop

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import at.upstream.salsa.R

class ShopFragmentDirections private constructor() {
    companion object {
        /**
         * The id must exist in the navigation graph that holds the shop destination.
         */
        fun actionShopFragmentToSeatViewFragment2(): NavDirections =
            ActionOnlyNavDirections(R.id.action_shopFragment_to_seatViewFragment2)

        fun actionShopFragmentToQueuingListHostFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_shopFragment_to_queuingListHostFragment)

        fun actionShopToCheckout(): NavDirections =
            ActionOnlyNavDirections(R.id.actionShopToCheckout)

        fun actionShopToPostalProduct(): NavDirections =
            ActionOnlyNavDirections(R.id.actionShopToPostalProduct)
    }
}
