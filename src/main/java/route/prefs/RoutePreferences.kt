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
