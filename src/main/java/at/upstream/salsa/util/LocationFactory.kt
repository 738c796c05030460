/*
 * Builds LocationRequest objects for location search. createRequest and createSearchRequest start
 * from LocationRequest.empty() and fill in the fixed city, a station-only provider filter, the
 * filterType and Config's network zones, then pass the result through withDefaultFilter.
 * Coordinates are turned into request features by createFeature.
 */
package at.upstream.salsa.util

import at.upstream.salsa.Config
import at.upstream.salsa.models.location.LocationFeature
import at.upstream.salsa.models.location.LocationRequest
import location.Coordinate
import location.LocationSort
import location.LocationGroup
import location.LocationProvider

object LocationFactory {

    /**
     * Overwrites any existing sort. Both builders apply it last, so the sort is always
     * LocationSort(null, null, true).
     */
    fun LocationRequest.withDefaultFilter(): LocationRequest =
        copy(sort = LocationSort(null, null, true))

    /**
     * Properties start empty with only the title set; coordinates list longitude then latitude (GeoJSON order).
     */
    fun Coordinate.createFeature(title: String? = null): LocationFeature {
        val properties = LocationFeature.Properties.empty().copy(title = title)
        return LocationFeature(
            type = "Feature",
            coordinates = listOf(longitude, latitude),
            properties = properties
        )
    }

    /**
     * The radius is sent only with a coordinate: createRequest(query = "x") gives null features
     * and a null radius despite the 10_000 default. It also sets includeOffersAndTickets to false,
     * which createSearchRequest leaves at empty()'s value.
     */
    fun createRequest(
        query: String? = null,
        coordinate: Coordinate? = null,
        locationGroupIds: Set<Long>? = null,
        limit: Int = 30,
        radius: Int = 10_000
    ): LocationRequest = LocationRequest.empty().copy(
        searchQuery = query,
        features = coordinate?.let { listOf(it.createFeature()) },
        locationGroups = locationGroupIds,
        city = "Wien",
        types = defaultProductFilter(),
        lines = true,
        radius = if (coordinate != null) radius else null,
        limit = limit,
        filterType = "disting",
        includeOffersAndTickets = false,
        zones = Config.networkFilters
    ).withDefaultFilter()

    /**
     * Always centers the search on Config.defaultLocation, with a fixed radius of 10_000 and a
     * limit of 30.
     */
    fun createSearchRequest(
        search: String
    ): LocationRequest = LocationRequest.empty().copy(
        searchQuery = search,
        features = listOf(Config.defaultLocation.createFeature()),
        city = "Wien",
        types = defaultProductFilter(),
        lines = true,
        radius = 10_000,
        limit = 30,
        filterType = "disting",
        zones = Config.networkFilters
    ).withDefaultFilter()

    /**
     * Limits results to STATION groups from the VAO provider.
     */
    fun defaultProductFilter(): Map<LocationProvider, List<LocationGroup>> =
        mapOf(LocationProvider.VAO to listOf(LocationGroup.STATION))

}
