/*
 * Contract for a search backend: a suspending query returning SearchItem results, or null.
 */
package app.search

import location.SearchItem

interface SearchSource {
    suspend fun search(query: String): List<SearchItem>?
}
