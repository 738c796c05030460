/*
 * Mutable data class holding three nullable values: city, a LocationFeature and vao.
 */
package location

import at.upstream.salsa.models.location.LocationFeature

data class LocationSort(var city: String?, var feature: LocationFeature?, var vao: Boolean?) {
}
