/*
 * Request body for a location search. Every field is nullable, but city defaults to "Wien" and
 * includeOffersAndTickets to false. Leaving one of these out of the JSON therefore differs from
 * sending an explicit null.
 */
package at.upstream.salsa.api.services.entities.location.request

import at.upstream.salsa.api.services.entities.location.ApiLocations
import at.upstream.salsa.api.services.entities.location.ApiSort
import com.squareup.moshi.JsonClass
import apienums.ApiProvider
import apienums.ApiGroupType

@JsonClass(generateAdapter = true)
data class ApiLocationRequest(
    val search: String? = null,
    val locations: ApiLocations? = null,
    val locationGroups: Set<Long>? = null,
    val city: String? = "Wien",
    val sort: ApiSort? = null,
    val types: Map<ApiProvider, List<ApiGroupType>>? = null,
    val lines: Boolean? = null,
    val radius: Int? = null,
    val limit: Int? = null,
    val filterType: String? = null,
    val includeOffersAndTickets: Boolean? = false,
    val zones: Set<String>? = null
)
