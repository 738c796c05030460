package app.location2

import android.Manifest
import android.location.Address
import androidx.annotation.RequiresPermission
import app.model.location.LocationEntity
import gf.l_2
import gf.q_2
import gf.x_2
import kotlinx.coroutines.flow.Flow

/**
 * Every member requires ACCESS_FINE_LOCATION, so callers must hold that permission before reading
 * location or calling any geocoding method.
 */
interface LocationProvider {
  @get:RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  val location: q_2<LocationEntity?>

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  fun observeLocations(): Flow<LocationEntity>

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  fun observeLocationStates(): x_2<LocationEntity>

  /**
   * The result is nullable, so callers must handle a null list as well as an empty one.
   */
  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  suspend fun reverseGeocode(latitude: Double, longitude: Double, maxResults: Int): List<Address>?

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  fun reverseGeocodeRx(latitude: Double, longitude: Double, maxResults: Int): l_2<List<Address?>?>?

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  fun geocode(locationName: String, maxResults: Int): l_2<List<Address?>?>?
}
