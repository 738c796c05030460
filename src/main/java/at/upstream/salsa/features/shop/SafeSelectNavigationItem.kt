/*
 * Navigates to a menu item's destination once the activity is resumed, then keeps the caller
 * suspended for half a second.
 */
package at.upstream.salsa.features.shop

import android.view.MenuItem

import androidx.lifecycle.withResumed
import androidx.navigation.NavController

import kotlinx.coroutines.delay

suspend fun ShopActivity.safeSelectNavigationItem(
    navController: NavController,
    item: MenuItem
) {
    // Ignore if user clicked the current destination
    val current = navController.currentDestination
    // Selecting the destination already shown returns at once, with no navigation and no delay.
    if (current != null && current.id == item.itemId) return

    // withResumed suspends until the lifecycle reaches RESUMED, then runs the navigation.
    withResumed(SelectNavItem(item, navController))
    delay(500)
}
