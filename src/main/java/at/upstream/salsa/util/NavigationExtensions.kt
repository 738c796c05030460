package at.upstream.salsa.util

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

fun NavController.navigateToAction(@IdRes resId: Int, args: Bundle? = null,
                                   navOptions: NavOptions? = null, navExtras: Navigator.Extras? = null) {
    // Looks in the current destination first, then in the graph's global actions. An unknown id
    // does nothing.
    val action = currentDestination?.getAction(resId)
            ?: graph.getAction(resId)
    // Skips navigating if already at the action's target, so a repeated trigger such as a double
    // tap doesn't push a duplicate.
    if (action != null && (currentDestination == null || currentDestination?.id != action.destinationId)) {
        // We only navigate to the `action` if the current destination
        // is null or different from the action.
        navigate(resId, args, navOptions, navExtras)
    }
}

fun NavController.navigateToDirections(direction: NavDirections, navOptions: NavOptions? = null) {
    val actionId = direction.actionId
    val action = currentDestination?.getAction(actionId)
            ?: graph.getAction(actionId)
    // A local copy allows the smart cast, since the property may change between reads.
    val currentDestination = currentDestination
    if (action != null && (currentDestination == null || currentDestination.id != action.destinationId)) {
        // We only navigate to the `action` if the current destination
        // is null or different from the action.
        navigate(direction, navOptions)
    }
}

// Navigates only if the current destination is different from the destination
fun NavController.navigateToDestination(@IdRes destinationResId: Int, args: Bundle? = null,
                                        navOptions: NavOptions? = null, navExtras: Navigator.Extras? = null) {
    val currentDestination = currentDestination
    // Only ids are compared, so the same destination with different args is not navigated to
    // again.
    if (currentDestination == null || currentDestination.id != destinationResId) {
        // We only navigate to the destination if the current destination
        // is null or different from the desired destination.
        navigate(destinationResId, args, navOptions, navExtras)
    }
}
