/*
 * Holds the result of a location detail lookup: an optional Locations value plus four lists of
 * location groups and traffic info data. Each list defaults to empty when it is absent.
 */
package at.upstream.citymobil.api.model.location.detail.response

import at.upstream.citymobil.api.model.location.LocationGroup
import at.upstream.citymobil.api.model.location.Locations
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategory
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategoryGroup
import com.squareup.moshi.JsonClass

/**
 * Moshi reads and writes this class as JSON through the generated
 * LocationDetailResponseJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class LocationDetailResponse(
    val locations: Locations? = null,
    val locationGroups: List<LocationGroup> = listOf(),
    val trafficInfos: List<TrafficInfo> = listOf(),
    val trafficInfoCategories: List<TrafficInfoCategory> = listOf(),
    val trafficInfoCategoryGroups: List<TrafficInfoCategoryGroup> = listOf()
)
