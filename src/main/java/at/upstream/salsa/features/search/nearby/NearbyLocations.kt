/*
 * Defines the states the nearby stream emits: sorted results, Empty after a failure, Loading,
 * location switched off, or permission missing.
 */
package at.upstream.salsa.features.search.nearby

import location.SearchItem

sealed class NearbyLocations {
    data class Result(val list: List<SearchItem>) : NearbyLocations()

    data object Empty : NearbyLocations()

    data object Loading : NearbyLocations()

    data object LocationDisabled : NearbyLocations()

    data object PermissionMissing : NearbyLocations()
}
