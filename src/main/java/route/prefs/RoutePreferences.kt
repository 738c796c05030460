package route.prefs

import at.upstream.route.RouteFilterOption

/**
 * The user's routing settings: how many changes a route may have, how fast they walk and which
 * route filter options they switched off for public transport, bike and car routing.
 */
interface RoutePreferences {

    var changeCount: ChangeCount

    var walkSpeed: WalkSpeed

    var disabledPTRouteOptions: List<RouteFilterOption>

    var disabledBikeRouteOptions: List<RouteFilterOption>

    var disabledCarRouteOptions: List<RouteFilterOption>

    /** The switched-off options of each kind, under the names the route repository reads. */
    val ptOptions: List<RouteFilterOption> get() = disabledPTRouteOptions

    val bikeOptions: List<RouteFilterOption> get() = disabledBikeRouteOptions

    val carOptions: List<RouteFilterOption> get() = disabledCarRouteOptions

    /** The order the routing API is asked for; the settings hold none, so the server's own. */
    val sorting: Sorting get() = Sorting.ServerDefault

    enum class Sorting(val value: String?) {
        ServerDefault(null),
    }

    /**
     * The largest number of changes a route may have; [Unlimited] sets no limit (null).
     */
    enum class ChangeCount(val value: Int?) {
        Zero(0),
        One(1),
        Two(2),
        Unlimited(null),
    }

    enum class WalkSpeed {
        Slow,
        Normal,
        Fast,
    }
}
