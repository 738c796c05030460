/*
 * Runs a generic location search. The caller-supplied requestFactory turns each query into a
 * LocationRequest, which SearchUtil.fetchLocations sends through the LocationApi; the class is
 * open so subclasses can reuse this flow.
 */
package at.upstream.search.providers

import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.search.SearchUtil
import io.reactivex.rxjava3.core.Maybe
import app.support.LocationApi
import at.upstream.citymobil.feature.search.result.providers.SearchProvider

open class ApiSearchProvider(
    private val locationSearchApi: LocationApi,
    private val requestFactory: (String) -> LocationRequest,
) : SearchProvider {
    override fun search(query: String): Maybe<List<SearchItemModel>> {
        // Queries shorter than MIN_QUERY_LENGTH (3), e.g. "ab", complete empty without calling
        // requestFactory or the API.
        return if (query.length >= MIN_QUERY_LENGTH) {
            SearchUtil.fetchLocations(requestFactory(query), locationSearchApi)
        } else {
            Maybe.empty()
        }
    }

    private companion object {
        const val MIN_QUERY_LENGTH = 3
    }
}
