package route.prefs

import at.upstream.route.RouteFilterOption

/**
 * Controls which route filter options are enabled by default.
 *
 * Options that are not enabled by default make up the default values of the disabled route
 * option preferences in [RoutePreferences], e.g. [RoutePreferences.disabledPTRouteOptions].
 */
data class RouteFilterConfig(
    val routeFilterOption: RouteFilterOption,
    /**
     * Whether this [routeFilterOption] is enabled by default.
     */
    val enabledByDefault: Boolean = true
) {
    /** The option, under the name the routing repository and the settings list use. */
    val routeOption: RouteFilterOption
        get() = routeFilterOption
}
