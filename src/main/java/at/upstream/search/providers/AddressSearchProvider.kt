/*
 * Looks up street addresses for a free-text query. search turns the query into a LocationRequest
 * that asks for address results only, then passes it with the injected LocationApi to
 * SearchUtil.fetchLocations, whose Maybe of result items it returns.
 */
package at.upstream.search.providers

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import at.upstream.citymobil.api.model.location.Sort
import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.search.SearchUtil
import io.reactivex.rxjava3.core.Maybe
import app.support.LocationApi
import at.upstream.citymobil.feature.search.result.providers.SearchProvider

class AddressSearchProvider(
    private val locationSearchApi: LocationApi
) : SearchProvider {
    override fun search(query: String): Maybe<List<SearchItemModel>> {
        // MIN_QUERY_LENGTH is 1, so any non-empty query sends a request, while an empty string
        // yields Maybe.empty() with no API call.
        return if (query.length >= MIN_QUERY_LENGTH) {
            SearchUtil.fetchLocations(
                buildRequest(query),
                locationSearchApi
            )
        } else {
            Maybe.empty()
        }
    }

    /**
     * Requests only the address group of the vao provider, capped at LIMIT (15) entries, with
     * lines and offers/tickets excluded.
     */
    private fun buildRequest(search: String) = LocationRequest(
        search = search,
        sort = Sort(vao = true),
        types = mapOf(LocationProviderEnum.vao to listOf(LocationGroupType.address)),
        lines = false,
        limit = LIMIT,
        filterType = null,
        includeOffersAndTickets = false,
    )

    private companion object {
        const val MIN_QUERY_LENGTH = 1
        const val LIMIT = 15
    }
}
