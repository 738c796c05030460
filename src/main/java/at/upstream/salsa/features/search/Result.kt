/*
 * Models the search screen's states: a query with its items, nearby locations, an error, or
 * loading.
 */
package at.upstream.salsa.features.search

import at.upstream.salsa.features.search.nearby.NearbyLocations
import location.SearchItem

sealed class Result {
    data class Search(val query: String, val items: List<SearchItem>) :
        Result()

    data class Nearby(val locations: NearbyLocations) : Result()
    data object Error : Result()
    data object Loading : Result()
}
