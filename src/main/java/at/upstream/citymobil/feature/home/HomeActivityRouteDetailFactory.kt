/*
 * Builds a new RouteDetailFragment on every call, so each caller gets its own fragment while the
 * factory itself stays a shared singleton.
 */
package at.upstream.citymobil.feature.home

import androidx.fragment.app.Fragment

import at.upstream.citymobil.feature.route.detail.RouteDetailFragment

internal class HomeActivityRouteDetailFactory() : () -> Fragment {

    companion object {
        val instance = HomeActivityRouteDetailFactory()
    }

    override operator fun invoke(): Fragment {
        return RouteDetailFragment.newInstance()
    }
}
