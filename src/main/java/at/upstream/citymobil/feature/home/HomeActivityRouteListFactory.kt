/*
 * Each call creates a new RouteListFragment; the factory holds no state, so one shared instance is
 * used.
 */
package at.upstream.citymobil.feature.home

import androidx.fragment.app.Fragment

import at.upstream.citymobil.feature.route.list.RouteListFragment

internal class HomeActivityRouteListFactory() : () -> Fragment {

    companion object {
        val instance = HomeActivityRouteListFactory()
    }

    override operator fun invoke(): Fragment {
        return RouteListFragment.newInstance()
    }
}
