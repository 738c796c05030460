/*
 * Implements LocationProvider by forwarding every call to one GoogleLocationDataSource, with no
 * caching, threading or error handling of its own. Only observeLocations reshapes data; the other
 * members return whatever the data source yields, including null from the geocoding calls.
 */
package app.location2

import android.location.Address
import app.model.location.LocationEntity
import at.upstream.common.data.GoogleLocationDataSource
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

class LocationProviderImpl(private val googleLocationDataSource: GoogleLocationDataSource) :
  LocationProvider {

  /**
   * A getter rather than a stored value, so each read asks the data source again for its update
   * stream.
   */
  override val location: Observable<LocationEntity>
    get() = googleLocationDataSource.observeLocationUpdates()

  override fun observeLocations(): Flow<LocationEntity> {
    // filterNotNull drops null emissions from locationUpdates, so collectors only receive actual
    // locations.
    return googleLocationDataSource.locationUpdates.filterNotNull()
  }

  override fun observeLocationStates(): Single<LocationEntity> {
    return googleLocationDataSource.currentLocation()
  }

  override suspend fun reverseGeocode(
    latitude: Double,
    longitude: Double,
    maxResults: Int
  ): List<Address>? {
    return googleLocationDataSource.reverseGeocode(latitude, longitude, maxResults)
  }

  override fun reverseGeocodeRx(
    latitude: Double,
    longitude: Double,
    maxResults: Int
  ): Maybe<List<Address>>? {
    return googleLocationDataSource.reverseGeocodeMaybe(latitude, longitude, maxResults)
  }

  override fun geocode(locationName: String, maxResults: Int): Maybe<List<Address>>? {
    return googleLocationDataSource.forwardGeocode(locationName, maxResults)
  }
}
