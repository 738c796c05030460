package app.location2

import android.location.Address
import app.model.location.LocationEntity
import at.upstream.common.data.GoogleLocationDataSource
import gf.l_2
import gf.q_2
import gf.x_2
import kotlinx.coroutines.flow.Flow

/**
 * Pure pass-through: every member delegates unchanged to GoogleLocationDataSource and adds no
 * caching, filtering or permission checks of its own.
 */
class LocationProviderImpl(private val googleLocationDataSource: GoogleLocationDataSource) :
  LocationProvider {

  /**
   * This is a getter, not a stored value, so each read calls observeLocation() again.
   */
  override val location: q_2<LocationEntity?>
    get() = googleLocationDataSource.observeLocation()

  override fun observeLocations(): Flow<LocationEntity> {
    return googleLocationDataSource.observeLocations()
  }

  override fun observeLocationStates(): x_2<LocationEntity> {
    return googleLocationDataSource.observeLocationStates()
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
  ): l_2<List<Address?>?>? {
    return googleLocationDataSource.reverseGeocodeRx(latitude, longitude, maxResults)
  }

  override fun geocode(locationName: String, maxResults: Int): l_2<List<Address?>?>? {
    return googleLocationDataSource.geocode(locationName, maxResults)
  }
}
