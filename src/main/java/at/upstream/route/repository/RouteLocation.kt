/*
 * Represents a route endpoint as either the device's current position or a concrete point, and
 * chooses which identifier a routing request sends for a concrete point.
 */
package at.upstream.route.repository

import at.upstream.route.api.RouteApi

sealed class RouteLocation {
    object CurrentLocation : RouteLocation()
    data class Location(val latLng: String, val id: String? = null, val title: String? = null) :
        RouteLocation() {
        // VAO station ids are used directly, except for nearby bicycle and car modalities
        fun locationFor(modality: RouteApi.RouteModality): String {
            val vaoId = this.id
            // Example: id "vao:123" returns "vao:123" for other modalities, but NEARBY_CAR,
            // NEARBY_BICYCLE, a null id or a non-"vao:" id return latLng.
            return if (vaoId != null && vaoId.startsWith("vao:") &&
                !(listOf(
                    RouteApi.RouteModality.NEARBY_BICYCLE,
                    RouteApi.RouteModality.NEARBY_CAR,
                ).contains(modality))
            ) {
                vaoId
            } else {
                latLng
            }
        }
    }
}
