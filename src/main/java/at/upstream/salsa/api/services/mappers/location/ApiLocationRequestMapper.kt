/*
 * Builds the outgoing ApiLocationRequest from a domain LocationRequest. Most fields are copied
 * unchanged. Features, sort and the provider-to-groups map are converted through the feature,
 * sort, provider and group mappers, and searchQuery is sent under the name search.
 */
package at.upstream.salsa.api.services.mappers.location

import at.upstream.salsa.api.services.entities.location.ApiLocations
import at.upstream.salsa.api.services.entities.location.request.ApiLocationRequest
import at.upstream.salsa.models.location.LocationRequest

object ApiLocationRequestMapper {
    fun LocationRequest.toApiLocationRequest(): ApiLocationRequest {
        val searchQuery = this.searchQuery
        // An ApiLocations wrapper is created every time. Only its features list is null when the
        // request has none.
        val locations = ApiLocations(
            features = this.features?.map { with(ApiFeatureMapper) { it.toApiFeature() } }
        )
        // locationGroups is passed through as is, unlike the groups inside types.
        val groupTypes = this.locationGroups
        val city = this.city
        val sort = this.sort?.let { with(ApiSortMapper) { it.toApiSort() } }
        // Both keys and group lists are converted, e.g. {VAO: [STOP, POI]} becomes {vao: [stop,
        // poi]}, and a null map stays null.
        val types = this.types?.entries?.associate { (key, value) ->
            with(ApiLocationProviderEnumMapper) { key.toApiProvider() } to value.map { group ->
                with(ApiLocationGroupMapper) { group.toApiGroupType() }
            }
        }
        val lines = this.lines
        val radius = this.radius
        val limit = this.limit
        val filterType = this.filterType
        val includeOffersAndTickets = this.includeOffersAndTickets
        val zones = this.zones

        return ApiLocationRequest(
            search = searchQuery,
            locations = locations,
            locationGroups = groupTypes,
            city = city,
            sort = sort,
            types = types,
            lines = lines,
            radius = radius,
            limit = limit,
            filterType = filterType,
            includeOffersAndTickets = includeOffersAndTickets,
            zones = zones
        )
    }
}
