/*
 * Sealed states of the nearby-location lookup: four singletons and a Result carrying the found
 * items. Result defines equality and hashCode by its list alone, so two Results with equal lists
 * are equal. The controller's closestLocations setter depends on this to skip rebuilds.
 */
package at.upstream.citymobil.feature.search.result.nearby

import at.upstream.citymobil.feature.search.result.SearchItemModel

/**
 * Several states on getting closest locations to a position
 */
sealed class NearbyLocations {
    /**
     * Initial value in the controller, which adds no rows for it.
     */
    object Empty : NearbyLocations()

    /**
     * Gps is disabled
     */
    object LocationDisabled : NearbyLocations()

    object PermissionMissing : NearbyLocations()

    object Loading : NearbyLocations()

    class Result(val list: List<SearchItemModel>) : NearbyLocations() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is Result) {
                if (list == other.list) return true
            }
            return false
        }

        override fun hashCode() = list.hashCode()

        override fun toString() = "Result(list=$list)"
    }
}
