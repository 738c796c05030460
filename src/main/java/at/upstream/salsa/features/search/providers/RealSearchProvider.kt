package at.upstream.salsa.features.search.providers

import at.upstream.salsa.models.location.LocationRequest
import at.upstream.salsa.repositories.LocationRepository

import kotlinx.coroutines.delay

import location.SearchItem

import app.search.SearchSource

/**
 * Searches locations for a query. Short queries give no results; longer ones
 * are debounced before the request is built and sent to the repository.
 */
open class RealSearchProvider(
    private val locationRepository: LocationRepository,
    private val requestFactory: suspend (String) -> LocationRequest,): SearchSource {

    override suspend fun search(query: String): List<SearchItem> {
        // Queries shorter than three characters, such as "ab", return an empty list at once, with
        // no wait and no repository call.
        if (query.length < MIN_QUERY_LENGTH) return emptyList()

        // If the caller's coroutine is cancelled during this wait, no request is built or sent.
        delay(DEBOUNCE_MS)

        val request = requestFactory(query)

        return locationRepository.searchLocations(request)
    }

    companion object {
        private const val MIN_QUERY_LENGTH = 3
        private const val DEBOUNCE_MS = 500L
    }
}
