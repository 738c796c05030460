/*
 * Gathers the filters for a location lookup: query, features, groups, city, sort, provider types,
 * radius, limit, zones and more. Every field is a nullable var, so a request can be filled in
 * place.
 */
package at.upstream.salsa.models.location

import location.LocationSort
import location.LocationGroup
import location.LocationProvider

data class LocationRequest(
    var searchQuery: String?,
    var features: List<LocationFeature>?,
    var locationGroups: Set<Long>?,
    var city: String?,
    var sort: LocationSort?,
    var types: Map<LocationProvider, List<LocationGroup>>?,
    var lines: Boolean?,
    var radius: Int?,
    var limit: Int?,
    var filterType: String?,
    var includeOffersAndTickets: Boolean?,
    var zones: Set<String>?
) {
    companion object {
        /**
         * Sets all twelve fields to null. Because this is a data class, copy() can then set just
         * the filters needed.
         */
        fun empty() = LocationRequest(
            searchQuery = null,
            features = null,
            locationGroups = null,
            city = null,
            sort = null,
            lines = null,
            types = null,
            radius = null,
            limit = null,
            filterType = null,
            includeOffersAndTickets = null,
            zones = null
        )
    }
}
