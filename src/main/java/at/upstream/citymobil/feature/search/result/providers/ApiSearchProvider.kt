package at.upstream.citymobil.feature.search.result.providers

import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.feature.search.result.providers.SearchProvider
import io.reactivex.rxjava3.core.Maybe

/**
 * The search provider for api calls
 * @param mapRepository we need it for api calls
 * @param requestFactory creates a LocationRequest from query
 */
open class ApiSearchProvider(
    private val mapRepository: MapRepository,
    private val requestFactory: (String) -> LocationRequest
) : SearchProvider {

    companion object {
        private const val MIN_QUERY_LENGTH = 3
    }

    override fun search(query: String): Maybe<List<SearchItemModel>> {
        // Queries of one or two characters complete empty without calling the repository. From
        // three characters on, such as "Kar", a request is built and sent.
        if (query.length < MIN_QUERY_LENGTH) {
            return Maybe.empty()
        }

        return mapRepository.searchLocations(requestFactory(query))
    }

}
