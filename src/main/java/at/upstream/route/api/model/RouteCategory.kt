/*
 * Maps the routing API's category strings to constants through @Json names; "public-transport"
 * reads as PT and "nearby-car" as NEARBY_CAR. UNKNOWN binds only the literal "unknown", not every
 * other string.
 */
package at.upstream.route.api.model

import com.squareup.moshi.Json

/** The kind of a route: the means of transport it uses. */
enum class RouteCategory {
    @Json(name = "public-transport")
    PT,

    @Json(name = "walk")
    WALK,

    @Json(name = "bicycle")
    BICYCLE,

    @Json(name = "nearby-bicycle")
    NEARBY_BICYCLE,

    @Json(name = "car")
    CAR,

    @Json(name = "nearby-car")
    NEARBY_CAR,

    @Json(name = "taxi")
    TAXI,

    @Json(name = "public-transport-carrying-bicycle")
    PUBLIC_TRANSPORT_CARRYING_BICYCLE,

    @Json(name = "bicycle-and-public-transport")
    BICYCLE_AND_PUBLIC_TRANSPORT,

    @Json(name = "car-and-public-transport")
    CAR_AND_PUBLIC_TRANSPORT,

    @Json(name = "unknown")
    UNKNOWN,
}
