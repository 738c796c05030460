/*
 * Mutable data class for one search entry with a required id, optional name, feature and icon id,
 * and its lines.
 */
package location

import at.upstream.salsa.models.location.LocationFeature

data class SearchItem(
        var id: String,
        var name: String?,
        var feature: LocationFeature?,
        var iconId: Int?,
        var lines: List<LocationLine>
)
