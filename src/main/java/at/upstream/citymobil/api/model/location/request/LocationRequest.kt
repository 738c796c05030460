/*
 * Mutable JSON body for a location query, turned to and from JSON by a Moshi generated adapter.
 * Every property is nullable and defaults to null except includeOffersAndTickets, which defaults
 * to false when the JSON omits it.
 */
package at.upstream.citymobil.api.model.location.request

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import at.upstream.citymobil.api.model.location.Locations
import at.upstream.citymobil.api.model.location.Realtime
import at.upstream.citymobil.api.model.location.Sort
import at.upstream.citymobil.api.model.location.Taxi
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationRequest(
    var search: String? = null,
    var locations: Locations? = null,
    var locationGroups: Set<Long>? = null,
    var city: String? = null,
    var realtime: Realtime? = null,
    var sort: Sort? = null,
    var taxi: Taxi? = null,
    var types: Map<LocationProviderEnum, List<LocationGroupType>>? = null,
    var lines: Boolean? = null,
    var radius: Int? = null,
    var limit: Int? = null,
    var filterType: String? = null,
    var includeOffersAndTickets: Boolean? = false
) {

    companion object {
        /**
         * A value callers can put in filterType; nothing in this class checks filterType against
         * it.
         */
        const val FILTER_TYPE_DISTING = "disting"
    }
}
