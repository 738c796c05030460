/*
 * Runs a location search on the map repository for a typed query, turning the query into a request
 * through the injected factory.
 */
package at.upstream.citymobil.feature.search.result.providers

import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.feature.search.result.providers.SearchProvider
import io.reactivex.rxjava3.core.Maybe

class AddressSearchProvider(
    private val mapRepository: MapRepository,
    private val requestFactory: (String) -> LocationRequest
) : SearchProvider {

    companion object {
        private const val MIN_QUERY_LENGTH = 1
    }

    override fun search(query: String): Maybe<List<SearchItemModel>> {
        // With a minimum length of 1, only the empty string is rejected, so a query like "a"
        // already reaches the repository.
        if (query.length < MIN_QUERY_LENGTH) {
            return Maybe.empty()
        }

        return mapRepository.searchLocations(requestFactory(query))
    }

}
