/*
 * Declares the location and geocoding contract, offering data in RxJava shapes (Observable,
 * Single, Maybe) and coroutine shapes (Flow, suspend) so callers of either style can use it. Every
 * member requires fine location permission, so lint expects callers to hold or check it before
 * calling.
 */
package app.location2

import android.Manifest
import android.location.Address
import androidx.annotation.RequiresPermission
import app.model.location.LocationEntity
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.Flow

interface LocationProvider {
  @get:RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  val location: Observable<LocationEntity>

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  fun observeLocations(): Flow<LocationEntity>

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  fun observeLocationStates(): Single<LocationEntity>

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  suspend fun reverseGeocode(latitude: Double, longitude: Double, maxResults: Int): List<Address>?

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  fun reverseGeocodeRx(latitude: Double, longitude: Double, maxResults: Int): Maybe<List<Address>>?

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  fun geocode(locationName: String, maxResults: Int): Maybe<List<Address>>?
}
