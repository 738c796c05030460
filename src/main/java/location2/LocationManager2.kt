/*
 * Looks up location features for a request; it suspends, so callers need a coroutine.
 */
package location2

import at.upstream.salsa.models.location.LocationFeature
import at.upstream.salsa.models.location.LocationRequest

interface LocationManager2 {
  suspend fun getLocationFeatures(locationRequest : LocationRequest) : List<LocationFeature>
}
