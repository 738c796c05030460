/*
 * Holds a list of Route values and an optional RelatedRoutes, defaulting to empty and null.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteResponse(
    val routes: List<Route> = emptyList(),
    val relatedRoutes: RelatedRoutes? = null,
)
