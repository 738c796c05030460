/*
 * Returns a new RouteInputFragment on each call; the stateless factory is shared through its
 * companion instance.
 */
package at.upstream.citymobil.feature.home

import androidx.fragment.app.Fragment

import at.upstream.citymobil.feature.route.input.RouteInputFragment

internal class HomeActivityRouteInputFactory() : () -> Fragment {

    companion object {
        val instance = HomeActivityRouteInputFactory()
    }

    override operator fun invoke(): Fragment {
        return RouteInputFragment.newInstance()
    }
}
