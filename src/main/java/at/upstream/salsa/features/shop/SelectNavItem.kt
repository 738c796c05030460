/*
 * Callable that navigates to a menu item's destination and returns whether navigation happened.
 */
package at.upstream.salsa.features.shop

import android.view.MenuItem

import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI

class SelectNavItem(
    private val item: MenuItem,
    private val navController: NavController
) : () -> Boolean {
    override fun invoke(): Boolean {
        // Passing false means the state of destinations popped off the back stack is not saved.
        return NavigationUI.onNavDestinationSelected(item, navController, false)
    }
}
