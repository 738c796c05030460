/*
 * Builds LocationRequest objects for text search and for location-group lookups, with a GeoJSON
 * point feature as the search centre. Both search builders centre on the newest location emitted
 * by MapRepository and fall back to the default location when none is known; group requests always
 * use the default location. createFeature in the companion produces the point features for all of
 * these and can be called without an instance.
 */
package at.upstream.citymobil.api.factory

import at.upstream.citymobil.DefaultLocation
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Locations
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.api.model.location.Sort
import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.citymobil.common.LocationGroupTypeUtil
import at.upstream.citymobil.common.mergeWithDefault
import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.repository.MapRepository
import javax.inject.Inject

class LocationFactory @Inject constructor(
    private val mapRepository: MapRepository
) {

    /**
     * A point at the DefaultLocation coordinates with a fixed title, used whenever no current
     * position is available.
     */
    fun getDefaultFeature() = createFeature(
        DefaultLocation.DEFAULT_LATITUDE.toDouble(),
        DefaultLocation.DEFAULT_LONGITUDE.toDouble(),
        "Stephansplatz"
    )

    fun applySort(request: LocationRequest) {
        val sort = Sort()
        sort.vao = true
        request.sort = sort
    }

    /**
     * Differs from createBasicSearchRequest only in its types, which merge the provider group
     * types with the additional search types.
     */
    fun createSearchRequest(search: String): LocationRequest {
        val request = LocationRequest()
        request.search = search

        applySort(request)

        request.types = mergeWithDefault(ConfigParams.groupTypesByProvider, LocationGroupTypeUtil.getAdditionalSearchTypes())
        request.lines = true
        // At most 15 results within a radius of 10000.
        request.limit = 15
        request.radius = 10000
        // Search around the last known location, or around the default location if there is none
        request.locations = mapRepository.locationUpdates.value?.let {
            Locations(null, listOf(createFeature(it.first.latitude, it.first.longitude)))
        } ?: run {
            Locations(null, listOf(getDefaultFeature()))
        }
        // The same filter and ticket settings are used by createBasicSearchRequest.
        request.filterType = "disting"
        request.includeOffersAndTickets = false
        return request
    }

    fun createBasicSearchRequest(search: String): LocationRequest {
        val request = LocationRequest()
        request.search = search

        applySort(request)

        // Only the provider group types are requested, without the additional search types.
        request.types = ConfigParams.groupTypesByProvider
        request.lines = true
        request.limit = 15
        request.radius = 10000
        request.locations = mapRepository.locationUpdates.value?.let {
            Locations(null, listOf(createFeature(it.first.latitude, it.first.longitude)))
        } ?: run {
            Locations(null, listOf(getDefaultFeature()))
        }
        request.filterType = "disting"
        request.includeOffersAndTickets = false
        return request
    }

    /**
     * Always centred on the default location regardless of the user's position, with up to 50
     * results within a radius of 15000, restricted to the single given group.
     */
    fun createLocationGroupRequest(locationGroupId: Long): LocationRequest {
        val request = LocationRequest()
        request.limit = 50
        request.radius = 15000
        request.locations = Locations(null, listOf(getDefaultFeature()))
        request.types = LocationGroupTypeUtil.getLocationGroupRequestTypes()
        request.locationGroups = setOf(locationGroupId)
        return request
    }

    companion object {
        /**
         * Every feature is a Point tagged as an address group type, whatever the coordinates stand
         * for; for example latitude 48.2 and longitude 16.37 give coordinates [16.37, 48.2].
         */
        fun createFeature(latitude: Double, longitude: Double, title: String? = null): Feature {
            // GeoJSON coordinates are ordered longitude, latitude
            val geometry = Geometry("Point", listOf(longitude, latitude))
            val locationGroupType = LocationGroupType.address

            val properties = Properties(
                title = title,
                locationGroupType = locationGroupType
            )
            return Feature("Feature", geometry, properties)
        }
    }
}
