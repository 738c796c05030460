package at.upstream.route.api.model

import com.squareup.moshi.Json

/** How a location is drawn on the map. */
enum class MapMarkerStyle {
    @Json(name = "pin")
    Pin,

    @Json(name = "dot")
    Dot,

    @Json(name = "multi-pin")
    Multi_Pin,
}
